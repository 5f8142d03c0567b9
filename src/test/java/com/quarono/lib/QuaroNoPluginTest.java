/*
 * Drives QuaroNoPlugin's static entry points, as the game calls them, inside a Robolectric
 * UnityPlayerActivity. The SDK is pointed at a local DeepLinkApiServer through the
 * quarono.api.base system property. Results come back as UnityPlayer.sentMessages entries
 * addressed to ___QuaroNoListener, which messages and last filter by method name, while count
 * reads how often the server saw each endpoint. Much of the SDK's work reports on the main looper,
 * so tests pump that looper through await instead of checking straight after a call. Within one
 * test, state carries across launches through the chottu_prefs preferences and the on-disk event
 * queue.
 */
package com.quarono.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lib.chottu_link.QuaroNoPlugin;
import com.quarono.lib.queue.EventQueue;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import link.chottu.server.DeepLinkApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The deep-link plug-in's jobs, as the game's C# calls them, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class QuaroNoPluginTest {
    private DeepLinkApiServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new DeepLinkApiServer();
        // Set before any init in the test runs, so the SDK sends its requests to this test's
        // server; tearDown clears it again.
        System.setProperty("quarono.api.base", server.baseUrl());
        // Clearing the singleton makes the next init start from scratch, as it would after a
        // process restart.
        QuaroNo.instance = null;
        // sentMessages is static, so without this entries from an earlier test would leak into
        // messages and last.
        UnityPlayer.sentMessages.clear();
        app = RuntimeEnvironment.getApplication();
        // The preferences file the SDK writes; tests read keys from it such as device_id,
        // deferred_check_done and attribution_done.
        prefs = app.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        System.clearProperty("quarono.api.base");
        server.close();
    }

    @Test
    public void initGetsDeviceIdOnFirstLaunchAndReusesItLater() throws Exception {
        ActivityController<UnityPlayerActivity> game = launch(null);
        QuaroNoPlugin.init("key-1");
        // Waiting for the deferred check as well keeps this launch's background work from
        // overlapping the checks and the second launch.
        await(() -> QuaroNo.isInitialized() && prefs.getBoolean("deferred_check_done", false));
        String deviceId = prefs.getString("device_id", null);
        assertTrue(server.devices.containsKey(deviceId));
        assertEquals(1, count("device_ping"));
        // getApiKey answers synchronously, so last can read its OnSuccess message without waiting.
        QuaroNoPlugin.getApiKey();
        assertEquals("{\"data\":\"key-1\"}", last("OnSuccess"));

        // The next launch: the stored ID is reused and attribution, once done, is not asked again.
        game.destroy();
        // Destroying the activity and clearing the singleton together act as a second launch; the
        // preferences are kept.
        QuaroNo.instance = null;
        launch(null);
        QuaroNoPlugin.init("key-1");
        await(() -> count("device_ping") == 2);
        // There is still one retrieveDeviceId request after two launches, so the second launch
        // reused the stored ID.
        assertEquals(1, count("retrieveDeviceId"));
        assertEquals(deviceId, prefs.getString("device_id", null));
        assertEquals(1, count("attribution"));
    }

    @Test
    public void deepLinksFromIntentsAndTheDeferredLinkOncePerInstall() throws Exception {
        String promo = makeLink("https://game.example/level/7", "promo");
        String shop = makeLink("https://game.example/shop", "shop");
        // A click in the browser before the install: the server attributes the install to it.
        try (Response visit = http(new Request.Builder().url(server.baseUrl() + "/promo").build())) {
            assertEquals(302, visit.code());
        }
        ActivityController<UnityPlayerActivity> game = launch(null);
        QuaroNoPlugin.init("key-1");
        // The first OnDeepLink is the link clicked before the install, delivered with isDeferred
        // true.
        await(() -> messages("OnDeepLink").size() == 1);
        JSONObject deferred = new JSONObject(messages("OnDeepLink").get(0));
        assertEquals("https://game.example/level/7", deferred.getString("link"));
        assertEquals(promo, deferred.getString("shortLink"));
        assertTrue(deferred.getBoolean("isDeferred"));

        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(shop)));
        await(() -> messages("OnDeepLink").size() == 2);
        JSONObject opened = new JSONObject(messages("OnDeepLink").get(1));
        assertEquals("https://game.example/shop", opened.getString("link"));
        assertFalse(opened.getBoolean("isDeferred"));

        // Without a link the deferred one is not given again.
        game.newIntent(new Intent(Intent.ACTION_MAIN));
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(promo)));
        await(() -> messages("OnDeepLink").size() == 3);
        // The pause and the extra looper pass let any late extra delivery arrive before the count
        // is checked.
        Thread.sleep(200);
        await(() -> true);
        assertEquals(3, messages("OnDeepLink").size());
        JSONObject reopened = new JSONObject(messages("OnDeepLink").get(2));
        assertEquals("https://game.example/level/7", reopened.getString("link"));
        assertFalse(reopened.getBoolean("isDeferred"));
        // There are two resolve requests for the three deliveries, one for each of the two VIEW
        // intents.
        assertEquals(2, count("resolve"));
    }

    @Test
    public void resolveLinkGivesTheDestinationOrReportsNoLink() throws Exception {
        String shortUrl = makeLink("https://game.example/event", "event");
        initialized();
        QuaroNoPlugin.resolveLink(shortUrl);
        // resolveLink answers asynchronously on OnSuccess with the destination and the short URL
        // that was passed in.
        await(() -> messages("OnSuccess").size() == 1);
        JSONObject resolved = new JSONObject(last("OnSuccess"));
        assertEquals("https://game.example/event", resolved.getString("link"));
        assertEquals(shortUrl, resolved.getString("shortLink"));

        QuaroNoPlugin.resolveLink("https://go.example/unknown");
        await(() -> messages("OnError").size() == 1);
        // The unknown link fails on the server, and the error carries a fixed prefix followed by
        // the server's reason.
        assertTrue(last("OnError").startsWith("Resolve failed: "));
        assertTrue(last("OnError").contains("Link not found"));
    }

    @Test
    public void createDynamicLinkGetsShortLinksAndRejectsJsonWithoutLink() throws Exception {
        initialized();
        // camelCase keys in the game's JSON reach the server as snake_case fields, as the checks
        // below show: link becomes destination_url, androidBehaviour becomes android_behavior,
        // utmSource becomes utm_source, socialTitle becomes social_title, and selectedPath becomes
        // the short path a.
        QuaroNoPlugin.createDynamicLink("{\"link\":\"https://game.example/a\",\"domain\":\"go.example\","
                + "\"androidBehaviour\":1,\"utmSource\":\"mail\",\"socialTitle\":\"Level A\",\"selectedPath\":\"a\"}");
        QuaroNoPlugin.createDynamicLink("{\"link\":\"https://game.example/b\",\"domain\":\"go.example\"}");
        await(() -> messages("OnSuccess").size() == 2);
        assertTrue(messages("OnSuccess").contains("https://go.example/a"));
        assertEquals(2, server.links.size());
        JsonObject first = server.links.get("a").fields;
        assertEquals("https://game.example/a", first.get("destination_url").getAsString());
        assertEquals(1, first.get("android_behavior").getAsInt());
        assertEquals("mail", first.get("utm_source").getAsString());
        assertEquals("Level A", first.get("social_title").getAsString());

        // JSON without link fails at once, so its OnError is read without waiting.
        QuaroNoPlugin.createDynamicLink("{\"domain\":\"go.example\"}");
        assertTrue(last("OnError").startsWith("createDynamicLink exception: "));
        // A failed build reaches the failure listener only.
        QuaroNoPlugin.createDynamicLink("{\"link\":\"https://game.example/c\",\"domain\":\"\"}");
        await(() -> messages("OnError").size() == 2);
        // The prefix is followed by the server's reason, which starts with Domain; neither
        // OnSuccess nor the server's link count grows.
        assertTrue(last("OnError").startsWith("Create link failed: Domain"));
        assertEquals(2, messages("OnSuccess").size());
        assertEquals(2, server.links.size());
    }

    @Test
    public void trackedEventsGoToTheServerInOneBatch() throws Exception {
        initialized();
        // identify sets the customer ID that every later event, and the identify event itself,
        // carries to the server.
        QuaroNoPlugin.identify("{\"id\":\"player-9\",\"email\":\"p9@example.com\"}");
        QuaroNoPlugin.trackEvent("{\"eventName\":\"level_up\",\"metadata\":{\"level\":3}}");
        QuaroNoPlugin.trackLead("{\"eventName\":\"newsletter\"}");
        QuaroNoPlugin.trackConversion("{\"revenue\":1.99,\"currency\":\"usd\",\"productId\":\"gems\"}");
        QuaroNoPlugin.flush();
        await(() -> server.events.size() >= 4);
        // The pause gives a second batch request time to appear, in case the flush had split the
        // events.
        Thread.sleep(300);
        assertEquals(1, count("events/batch"));
        assertEquals(4, server.events.size());
        List<String> types = new ArrayList<>();
        for (JsonObject event : server.events) {
            types.add(event.get("type").getAsString());
            assertEquals("player-9", event.get("customer_id").getAsString());
        }
        // Events keep their call order, and each call maps to a type: trackEvent to custom,
        // trackLead to signup, trackConversion to conversion.
        assertEquals(List.of("identify", "custom", "signup", "conversion"), types);
        // The currency given as usd is sent upper-cased.
        assertEquals("USD", server.events.get(3).get("currency").getAsString());
        assertEquals(3, server.events.get(1).getAsJsonObject("metadata").get("level").getAsInt());
    }

    @Test
    public void eventTimesAreUtcAndCurrencyCodesPlainWhateverTheDeviceSettings() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // The zone is not UTC, and in the Turkish locale toUpperCase turns i into a dotted
            // capital I, so upper-casing inr by the default locale would not give INR.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
            Locale.setDefault(new Locale("tr", "TR"));
            initialized();
            long sentAt = System.currentTimeMillis();
            QuaroNoPlugin.trackConversion("{\"revenue\":5,\"currency\":\"inr\"}");
            QuaroNoPlugin.flush();
            await(() -> server.events.size() == 1);
            JsonObject conversion = server.events.get(0);
            assertEquals("INR", conversion.get("currency").getAsString());
            // The X in the pattern reads the offset written in the timestamp, so parsing gives the
            // true instant whatever the default zone; the 60-second window allows for slow runs.
            long stamped = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US)
                    .parse(conversion.get("client_timestamp").getAsString()).getTime();
            assertTrue(Math.abs(stamped - sentAt) < 60_000);
        } finally {
            // The default zone and locale apply to the whole JVM, so they are restored even when
            // an assertion fails.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLinkOpenedBeforeInitIsReportedAsAFailure() throws Exception {
        // init is never called here, so handling the link fails and the SDK reports it through
        // OnError.
        launch(null).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.example/promo")));
        await(() -> messages("OnError").size() == 1);
        assertEquals("getAppLinkData failed: QuaroNo not initialized.", last("OnError"));
    }

    @Test
    public void optOutStopsTrackingAndHidesAttribution() throws Exception {
        makeLink("https://game.example/promo", "promo");
        // Visiting the short link before init lets the server attribute this install to it; the
        // response is closed straight away.
        http(new Request.Builder().url(server.baseUrl() + "/promo").build()).close();
        initialized();
        await(() -> prefs.getBoolean("attribution_done", false));
        QuaroNoPlugin.getAttributionData();
        JSONObject data = new JSONObject(last("OnSuccess")).getJSONObject("data");
        assertTrue(data.getBoolean("isAttributed"));
        assertEquals("https://game.example/promo", data.getString("destinationUrl"));

        QuaroNoPlugin.optOut(true);
        // isOptedOut, like getAttributionData, answers synchronously.
        QuaroNoPlugin.isOptedOut();
        assertEquals("{\"data\":true}", last("OnSuccess"));
        QuaroNoPlugin.trackEvent("{\"eventName\":\"level_up\"}");
        QuaroNoPlugin.logout();
        // A fresh EventQueue reads what is on disk, so a size of 0 shows the event tracked after
        // opting out was never queued.
        assertEquals(0, new EventQueue(app).size());
        QuaroNoPlugin.getAttributionData();
        // Once opted out, the attribution data is an empty object, although the install was
        // attributed above.
        assertEquals("{\"data\":{}}", last("OnSuccess"));
        assertEquals(0, server.events.size());
    }

    @Test
    public void queuedEventsSurviveARestartUntilSent() throws Exception {
        initialized();
        // Every EventQueue over the same app reads the same file, so a second instance stands for
        // the queue after a restart.
        EventQueue before = new EventQueue(app);
        before.enqueue(Map.of("type", "custom", "event_name", "one"));
        before.enqueue(Map.of("type", "custom", "event_name", "two"));
        EventQueue afterRestart = new EventQueue(app);
        assertEquals(2, afterRestart.size());
        // flush sends before it returns, since the next line finds both events already on the
        // server.
        afterRestart.flush();
        assertEquals(2, server.events.size());
        assertEquals("two", server.events.get(1).get("event_name").getAsString());
        // Sent events are removed from the file.
        assertEquals(0, new EventQueue(app).size());
    }

    @Test
    public void aRecordCutShortByACrashIsDroppedAndLaterEventsKept() throws Exception {
        initialized();
        new EventQueue(app).enqueue(Map.of("type", "custom", "event_name", "one"));
        // The queue's file, at the directory and name the SDK uses.
        File file = new File(app.getDir("chottu-events", Context.MODE_PRIVATE), "events.queue");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            // A record header claiming 100 bytes, followed by only 10, as a write cut short would
            // leave it; writeInt writes four big-endian bytes.
            out.writeInt(100);
            out.write(new byte[10]);
        }
        // This enqueue lands after the cut record; the reload below finds one and two only, with
        // the cut record dropped.
        new EventQueue(app).enqueue(Map.of("type", "custom", "event_name", "two"));
        EventQueue afterRestart = new EventQueue(app);
        assertEquals(2, afterRestart.size());
        afterRestart.flush();
        assertEquals("two", server.events.get(1).get("event_name").getAsString());
    }

    @Test
    public void attributionIsTriedAtMostThreeTimesAcrossLaunches() throws Exception {
        // A device ID that the server never issued: each attribution request fails.
        prefs.edit().putString("device_id", "unknown-device").apply();
        for (int launch = 1; launch <= 4; launch++) {
            QuaroNo.instance = null;
            // QuaroNo.init is called directly with the app and no activity, each pass after
            // clearing the singleton, as a new launch would.
            QuaroNo.init(app, "key-1");
            // Launches 1 to 4 expect 1, 2, 3 and 3 attribution requests, and the stored attempt
            // count must match each time.
            int expected = Math.min(launch, 3);
            await(() -> count("attribution") == expected && prefs.getInt("attribution_attempt_count", 0) == expected);
        }
        // The pause gives a fourth request time to show up if the limit were not kept.
        Thread.sleep(300);
        assertEquals(3, count("attribution"));
        // After the third failure attribution is marked done, so later launches do not try again.
        assertTrue(prefs.getBoolean("attribution_done", false));
    }

    /**
     * A null intent means a plain launch through the app's launcher intent; setup takes the
     * activity through create, start and resume.
     */
    private ActivityController<UnityPlayerActivity> launch(Intent intent) {
        Intent launcher = intent != null ? intent
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
    }

    private void initialized() throws Exception {
        launch(null);
        QuaroNoPlugin.init("key-1");
        // The launch's deferred-link check ends too, so that no work of this test outlives it.
        await(() -> QuaroNo.isInitialized() && prefs.getBoolean("deferred_check_done", false));
    }

    /** Makes a short link on the server, as the game's team does from its dashboard. */
    private String makeLink(String destination, String path) throws Exception {
        // The JSON is built by concatenation, so destination and path must not contain quotes or
        // backslashes.
        String json = "{\"api_key\":\"key-1\",\"destination_url\":\"" + destination
                + "\",\"domain\":\"go.example\",\"selected_path\":\"" + path + "\"}";
        Request request = new Request.Builder().url(server.baseUrl() + "/app/api/v1/create_link")
                .post(RequestBody.create(json, null)).build();
        try (Response response = http(request)) {
            // Returns the short_url field of the server's reply; the body is read before
            // try-with-resources closes the response.
            return new JSONObject(response.body().string()).getString("short_url");
        }
    }

    private static Response http(Request request) throws Exception {
        // Redirects are off so callers see a 302 as it is; each call builds a new client, and the
        // caller must close the returned Response.
        return new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute();
    }

    private int count(String endpoint) {
        synchronized (server) {
            // An endpoint the server never saw counts as 0.
            return server.requests.getOrDefault(endpoint, 0);
        }
    }

    private static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                // Each entry holds the target object, the method and the payload, in that order;
                // only entries sent to ___QuaroNoListener with the given method are kept.
                if (message[0].equals("___QuaroNoListener") && message[1].equals(method)) found.add(message[2]);
            }
        }
        return found;
    }

    private static String last(String method) {
        List<String> found = messages(method);
        // Returns null when no message came for that method.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs the main looper, where the SDK delivers its results, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The test fails with "timed out" after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks posted to the main looper so the SDK's results get delivered; the
            // sleep gives background threads time to progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last pass delivers anything posted just as the condition came true.
        ShadowLooper.idleMainLooper();
    }
}
