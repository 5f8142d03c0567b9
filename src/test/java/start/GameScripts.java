package start;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.EdgeToEdgeHelper;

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
    }
}
