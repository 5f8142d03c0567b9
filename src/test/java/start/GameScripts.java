/*
 * Plays the game's part against the plug-ins: it turns on edge-to-edge display, tries a Messenger
 * share, then runs the deep-link round trip against a local server. The plug-in's answers arrive
 * as entries in UnityPlayer.sentMessages, which awaitMessage finds by pumping the main looper. The
 * steps must stay in order: the link is created after init, and the short link from OnSuccess
 * becomes the intent that should produce OnDeepLink.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lib.chottu_link.QuaroNoPlugin;
import com.quarono.lib.QuaroNo;
import com.unity3d.player.EdgeToEdgeHelper;
import com.unity3d.player.UnityPlayer;

import link.chottu.server.DeepLinkApiServer;

import org.robolectric.shadows.ShadowLooper;

import fgl.fbmessengershare.FBMessengerShare;

import java.util.Arrays;

/** The example: the game's C# scripts and the Unity engine, calling the plug-ins' static methods. */
public class GameScripts {
    private static final String TAG = "GameScripts";

    public static void run(Activity activity) throws Exception {
        EdgeToEdgeHelper.enableEdgeToEdge(activity);
        Log.i(TAG, "edge-to-edge enabled: " + EdgeToEdgeHelper.isEdgeToEdgeEnabled(activity));
        Log.i(TAG, "system insets: " + Arrays.toString(EdgeToEdgeHelper.getSystemInsets(activity)));
        FBMessengerShare messenger = new FBMessengerShare();
        Log.i(TAG, "Messenger share can show: " + messenger.CanShow());
        messenger.Share(activity, "4242", "https://game.test/card.png", "Beat my score", "Play", "https://game.test/play");

        // The deep-link plug-in, against the stand-in API server on loopback.
        try (DeepLinkApiServer server = new DeepLinkApiServer()) {
            System.setProperty("quarono.api.base", server.baseUrl());
            QuaroNoPlugin.init("game-api-key");
            // Polls up to 750 × 20 ms, about 15 s, for init to finish, then goes on either way.
            for (int i = 0; i < 750 && !QuaroNo.isInitialized(); i++) Thread.sleep(20);
            QuaroNoPlugin.createDynamicLink("{\"link\":\"https://game.example/level/7\",\"domain\":\"go.example\","
                    + "\"utmSource\":\"start\",\"socialTitle\":\"Level 7\"}");
            // The OnSuccess payload is the short link, used as the URI of the view intent below.
            String shortLink = awaitMessage("OnSuccess", 1);
            // The player opens the short link: Android hands it to the running game.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(
                    activity, new Intent(Intent.ACTION_VIEW, Uri.parse(shortLink)));
            awaitMessage("OnDeepLink", 1);
            QuaroNoPlugin.trackEvent("{\"eventName\":\"level_start\",\"metadata\":{\"level\":7}}");
            QuaroNoPlugin.flush();
            // Waits up to about 15 s for the flushed event to reach the server, then logs whatever
            // it holds, even if that is empty.
            for (int i = 0; i < 750 && server.events.isEmpty(); i++) Thread.sleep(20);
            Log.i(TAG, "deep-link server received events: " + server.events);
        }
    }

    /** Runs the main looper, where the plug-in answers, until the count-th message to the method. */
    private static String awaitMessage(String method, int count) throws InterruptedException {
        // 15000 / 20 gives 750 rounds, so the timeout is about 15 s plus looper time.
        for (int waited = 0; waited < 15000; waited += 20) {
            // Runs pending main-looper tasks so answers posted there get recorded.
            ShadowLooper.idleMainLooper();
            int seen = 0;
            synchronized (UnityPlayer.sentMessages) {
                for (String[] message : UnityPlayer.sentMessages) {
                    // message[1] is the method and message[2] the payload; with count 2, the
                    // second match's payload is returned.
                    if (message[1].equals(method) && ++seen == count) return message[2];
                }
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("No answer " + method + " from the plug-in");
    }
}
