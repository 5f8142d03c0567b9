/*
 * Provides a static facade for an Android deep-link and analytics client. init saves the API key
 * and gets a device ID, either from local storage or from a server lookup that follows an
 * install-referrer check. It then starts the event queue and a background attribution fetch, and
 * sets the initialized flag last. All waiting and network work runs on one shared cached thread
 * pool, and state is shared through the singleton instance and a private SharedPreferences file.
 * Link lookups return a single-shot task that first waits for initialization, then resolves a URI
 * on the server or falls back once to a cached deferred link. Tracking and identify calls build
 * event maps and enqueue them.
 */
package com.quarono.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import link.chottu.LinkApiClient;
import com.quarono.lib.network.ChottuApiClient$AttributionResponse;
import com.quarono.lib.network.ChottuApiClient$ResolveLinkResponse;
import com.quarono.lib.queue.EventQueue;
import com.google.firebase.auth.m_2;
import com.google.gson.Gson;
import info.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

/**
 * Every public entry point is static and works through the single instance. Most public methods
 * log and return early (false, null, an empty string or nothing) until isInitialized reports true.
 * The two link lookups only need the instance to exist, and then wait in the background for the
 * flag.
 */
public class QuaroNo {
    private static final String TAG = "QuaroNo";

    /**
     * The cached pool creates threads on demand and reuses idle ones. The polling waits in the
     * link lookups, the device ID retrieval and the attribution fetch can therefore run at the
     * same time without queuing behind each other.
     */
    static final ExecutorService executorService = Executors.newCachedThreadPool();
    private Context context;
    /**
     * Volatile because retrieveDeviceIdAndInit sets it on a pool thread while the polling loops
     * read it on other pool threads. Both init paths set it last, so a true value means the event
     * queue already exists.
     */
    private volatile boolean isInitialized = false;
    /**
     * Created once by init under the class lock and never reset here. Static methods read it
     * without locking, so any code that can run before init must null-check it.
     */
    static QuaroNo instance;
    /**
     * Stays null until an init path reaches initEventQueue. The track methods dereference it only
     * after the initialized check passes.
     */
    private EventQueue eventQueue;

    /**
     * Keeps only the application context, so the singleton does not hold on to an Activity passed
     * to init.
     */
    private QuaroNo(Context context) {
        this.context = context.getApplicationContext();
    }

    private void autoFetchAttribution() {
        // Check if already done successfully
        if (context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getBoolean("attribution_done", false)) {
            // Once attribution is recorded as done, no further fetch is started, whether the
            // earlier fetch succeeded or gave up.
            return;
        }

        // Counts fetches started so far and persists across launches, because fetchAttributionNow
        // increments it before each request. For example, launches that read 0, 1 and 2 each
        // submit a fetch, and a launch that reads 3 marks attribution done instead.
        int attemptCount = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getInt("attribution_attempt_count", 0);

        if (attemptCount >= 3) {
            Log.w(TAG, "Attribution fetch failed after " + attemptCount + " attempts. Giving up.");
            // Mark as done to avoid future retries
            DeviceInfo.markAttributionDone(context);
            return;
        }

        // Runs on the pool so init does not wait on the network. The done flag may still be false
        // while this runs, which is what the deferred branch of resolveAppLinkDataBody waits for.
        executorService.submit(this::fetchAttributionNow);
    }

    /**
     * Returns the task immediately. Only a missing instance fails synchronously; an instance that
     * is still initializing is handled by the background wait. A result produced before a listener
     * is attached is delivered when the listener is added.
     */
    public static QuaroNoTask<AppLinkData> getAppLinkData(Intent intent) {
        QuaroNoTask<AppLinkData> task = new QuaroNoTask<>();

        if (instance == null) {
            Log.w(TAG, "QuaroNo not initialized. Call QuaroNo.init(context, apiKey) first.");
            task.triggerFailure(new IllegalStateException("QuaroNo not initialized."));
            return task;
        }

        // Submit the actual processing logic to run in the background.
        executorService.submit(() -> resolveAppLinkDataBody(task, intent));

        return task;
    }

    /**
     * Runs on a pool thread, and every path completes the task through triggerFailure or
     * triggerSuccess. It fails on interrupt, on timeout or on any thrown exception, and otherwise
     * succeeds with AppLinkData or null, where null means no link.
     */
    private static void resolveAppLinkDataBody(QuaroNoTask<AppLinkData> task, Intent intent) {
        long startTime = System.currentTimeMillis();
        try {
            // Polls every 100 ms for up to 3000 ms, so about 30 checks. The loop ends early as
            // soon as another thread sets the initialized flag.
            while (!isInitialized() && (System.currentTimeMillis() - startTime) < 3000L) {
                try {
                    Thread.sleep(100); // Poll every 100ms
                } catch (InterruptedException e) {
                    Log.w(TAG, "Wait for initialization interrupted.");
                    // Restores the interrupt status so code further up the pool thread can still
                    // see it, then fails the task.
                    Thread.currentThread().interrupt();
                    task.triggerFailure(new Exception("Initialization wait interrupted", e));
                    return;
                }
            }

            if (!isInitialized()) {
                Log.w(TAG, "getAppLinkData timed out waiting for SDK initialization.");
                task.triggerFailure(new TimeoutException("QuaroNo SDK initialization timed out after " + 3000L + "ms"));
                return;
            }

            Log.d(TAG, "SDK initialized. Proceeding with getAppLinkData logic.");

            Uri incomingUri = null;

            // 1. Try to get URI from ACTION_VIEW intent (App Links / Deep Links)
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                // Only ACTION_VIEW intents are read. Any other action, or a null intent, falls
                // through to the deferred check even if the intent carries data.
                incomingUri = intent.getData();
            }

            // 2. If no intent URI, check for deferred deep link
            if (incomingUri == null) {
                // Check if we already attempted deferred check
                if (instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getBoolean("deferred_check_done", false)) {
                    // Once the check-done flag is set, every later call without an ACTION_VIEW URI
                    // succeeds with null. A deferred link is therefore handed out only on the
                    // first such call.
                    Log.d(TAG, "Deferred link check already performed. No link found.");
                    task.triggerSuccess(null);
                    return;
                }

                // --- Wait for Attribution to complete (up to 3 seconds) ---
                // On first install, attribution happens in parallel. We wait briefly for it.
                long waitStart = System.currentTimeMillis();
                long waitTimeout = 3000; // 3 seconds

                // Waits up to 3000 ms more for the attribution_done preference to become true.
                // Counting the initialization wait above, the worst case before a result is about
                // six seconds. An interrupt ends this wait early and re-sets the interrupt status,
                // and the code then carries on with whatever is cached.
                while (!instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getBoolean("attribution_done", false)
                       && (System.currentTimeMillis() - waitStart) < waitTimeout) {
                    try {
                        Thread.sleep(100); // Poll every 100ms
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

                long waitDuration = System.currentTimeMillis() - waitStart;
                Log.d(TAG, "Attribution wait completed in " + waitDuration + "ms. Done=" + instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getBoolean("attribution_done", false));

                // The check-done flag is written before the cache is read. A missing cache, a
                // response without a match or a parse failure therefore still uses up the single
                // deferred check.
                Log.d(TAG, "Performing deferred link check from cached attribution data.");

                // Mark that we've done the deferred check
                instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).edit().putBoolean("deferred_check_done", true).apply();

                // Load cached attribution data
                String cachedJson = instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("attribution_data", null);

                // The cached JSON is the response that fetchAttributionNow serialized with Gson.
                // Any failure to parse it is logged and ends in a null success.
                if (cachedJson != null) {
                    try {
                        Gson gson = new Gson();
                        ChottuApiClient$AttributionResponse cached = gson.fromJson(cachedJson, ChottuApiClient$AttributionResponse.class);

                        // Use the cached match if it has a destination
                        if (cached != null && cached.match_found && cached.destination_url != null) {
                            // A cached response counts only when match_found is true and a
                            // destination URL exists. The short and clicked short URLs may be
                            // absent, and then become null in the result. isDeferred is true only
                            // on this path.
                            Uri destinationUri = Uri.parse(cached.destination_url);
                            Uri deeplinkUri = cached.short_url != null ? Uri.parse(cached.short_url) : null;
                            Uri clickedDeeplinkUri = cached.clicked_short_url != null ? Uri.parse(cached.clicked_short_url) : null;

                            // Return deferred deep link
                            task.triggerSuccess(new AppLinkData(destinationUri, deeplinkUri, clickedDeeplinkUri, true));
                            return;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to parse cached attribution data for deferred check", e);
                    }
                }

                // Reached when nothing is cached, when the cached response has no usable match, or
                // when parsing failed.
                task.triggerSuccess(null);
                return;
            }

            Log.d(TAG, "Processing link from ACTION_VIEW intent: " + incomingUri);

            // Call API to decode incoming link (App Links / Deep Links)
            ChottuApiClient$ResolveLinkResponse resolved = LinkApiClient.resolveLink(instance.context, incomingUri);
            // The resolve call runs on this pool thread. Each of the three URLs is parsed on its
            // own, and a parse failure is logged and leaves only that URI null. A result is built
            // only when a destination is present, so a null response or a missing destination
            // completes the task with null.
            Uri destinationUri = null;
            if (resolved != null && resolved.destination_url != null) {
                try {
                    destinationUri = Uri.parse(resolved.destination_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse destination URL: " + resolved.destination_url, e);
                }
            }

            Uri deeplinkUri = null;
            if (resolved != null && resolved.short_url != null) {
                try {
                    deeplinkUri = Uri.parse(resolved.short_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse deeplink (short) URL: " + resolved.short_url, e);
                }
            }

            Uri clickedDeeplinkUri = null;
            if (resolved != null && resolved.clicked_short_url != null) {
                try {
                    clickedDeeplinkUri = Uri.parse(resolved.clicked_short_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse clicked short URL: " + resolved.clicked_short_url, e);
                }
            }

            // Return final success intent (with all parsed links)
            // isDeferred = false because this came from ACTION_VIEW intent (explicit click)
            task.triggerSuccess(destinationUri != null ? new AppLinkData(destinationUri, deeplinkUri, clickedDeeplinkUri, false) : null);
        } catch (Exception e) {
            Log.e(TAG, "getAppLinkData failed during execution", e);
            task.triggerFailure(e);
        }
    }

    /**
     * Fetches attribution data in background and caches it; retried on later launches up to 3 attempts.
     */
    private void fetchAttributionNow() {
        // Increment attempt counter
        int attemptCount = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getInt("attribution_attempt_count", 0);
        // The counter is bumped before the network call, so a request cut short by a crash or
        // process kill still uses one of the three attempts. A null response that throws nothing
        // is neither cached nor marked done, and is retried on the next launch while the counter
        // is below 3.
        context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).edit().putInt("attribution_attempt_count", attemptCount + 1).apply();

        try {
            ChottuApiClient$AttributionResponse attribution = LinkApiClient.fetchAttribution(context);
            if (attribution != null) {
                // Cache the attribution response for later access via getAttributionData()
                String attributionJson = new Gson().toJson(attribution);
                // Cached as JSON so that getAttributionData and the deferred check can rebuild the
                // same response type later.
                context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).edit().putString("attribution_data", attributionJson).apply();

                // Mark attribution as done
                DeviceInfo.markAttributionDone(context);

                Log.d(TAG, "Attribution data cached successfully");
            }
        } catch (Exception e) {
            // Check if we should mark as done after final attempt
            attemptCount = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getInt("attribution_attempt_count", 0);
            // Re-reads the counter written above. apply updates the in-memory preferences at once,
            // so this sees the incremented value; for example, a third failure reads 3 and gives
            // up for good.
            if (attemptCount >= 3) {
                DeviceInfo.markAttributionDone(context);
                Log.w(TAG, "Attribution fetch failed on final attempt (" + attemptCount + "/3). Giving up.", e);
            } else {
                Log.w(TAG, "Attribution fetch failed (attempt " + attemptCount + "/3). Will retry next launch.", e);
            }
        }
    }

    /**
     * Submits the flush to the pool, so the caller does not block. Nothing happens when the queue
     * has not been created.
     */
    public static void flush() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring flush call.");
            return;
        }
        if (instance.eventQueue != null) {
            executorService.submit(() -> flushEventQueue());
        }
    }

    /**
     * Unlike flush, this calls the queue's flush on the caller's thread, and that call returns
     * before customer_id is removed. Events already built keep the customer ID inside their maps.
     * Later track calls omit it, because they read the preference at call time.
     */
    public static void logout() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring logout call.");
            return;
        }
        // Flush pending events before clearing
        if (instance.eventQueue != null) {
            instance.eventQueue.flush();
        }
        // Clear customer ID
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit()
                .remove("customer_id")
                .apply();
        Log.d(TAG, "Customer ID cleared (logout).");
    }

    /**
     * Stores the flag under opt_out with apply. The track and identify methods and
     * getAttributionData consult DeviceInfo.isOptedOut before doing any work.
     */
    public static void optOut(boolean optOut) {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring optOut call.");
            return;
        }
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("opt_out", optOut)
                .apply();
        Log.d(TAG, "Opt-out set to: " + optOut);
    }

    public static boolean isOptedOut() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Returning false for isOptedOut.");
            return false;
        }
        return DeviceInfo.isOptedOut(instance.context);
    }

    /**
     * Rebuilds a public AttributionData from the cached JSON, copying the fields one to one.
     * Returns null when the client is uninitialized, opted out, has nothing cached, or fails to
     * parse the JSON.
     */
    public static AttributionData getAttributionData() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Returning null for getAttributionData.");
            return null;
        }
        // Check opt-out
        if (DeviceInfo.isOptedOut(instance.context)) {
            return null;
        }
        // Retrieve cached attribution data
        String attributionJson = instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("attribution_data", null);
        if (attributionJson == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            ChottuApiClient$AttributionResponse attribution = gson.fromJson(attributionJson, ChottuApiClient$AttributionResponse.class);
            if (attribution == null) {
                return null;
            }
            return new AttributionData(
                    attribution.attribution_type,
                    attribution.install_id,
                    attribution.match_found,
                    attribution.match_type,
                    attribution.short_url,
                    attribution.clicked_short_url,
                    attribution.destination_url,
                    attribution.destination_with_utm,
                    attribution.utm_source,
                    attribution.utm_medium,
                    attribution.utm_campaign,
                    attribution.utm_term,
                    attribution.utm_content
            );
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse cached attribution data", e);
            return null;
        }
    }

    /**
     * Runs on a pool thread. A non-empty server ID is saved, then the method pings, starts the
     * queue, starts the attribution fetch and sets the flag. A null or empty ID, or any exception,
     * leaves the flag false, so waiting link lookups time out after 3000 ms and other methods keep
     * returning early.
     */
    private static void retrieveDeviceIdAndInit(Context context, String installReferrer) {
        try {
            String retrievedDeviceId = LinkApiClient.retrieveDeviceId(context, installReferrer);
            if (retrievedDeviceId != null && !retrievedDeviceId.isEmpty()) {
                Log.d(TAG, "Successfully retrieved Device ID from server: " + retrievedDeviceId);
                context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("device_id", retrievedDeviceId)
                        .apply();

                Log.d(TAG, "Device ID saved. Initializing analytics asynchronously.");
                // Called directly because this method already runs on the pool.
                LinkApiClient.sendDevicePing(context);
                instance.initEventQueue();
                instance.autoFetchAttribution();
                // Set after the queue exists, so any caller that sees true finds a non-null queue
                // when it enqueues.
                instance.isInitialized = true;
                Log.i(TAG, "QuaroNo initialized successfully (Device ID from server).");

            } else {
                Log.e(TAG, "Failed to retrieve Device ID from server. SDK will not be fully initialized.");
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred while trying to retrieve Device ID from server.", e);
        }
    }

    private static void sendInitPing(Context context) {
        LinkApiClient.sendDevicePing(context);
    }

    private static void flushEventQueue() {
        instance.eventQueue.flush();
    }

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe and callers
     * can be on any thread. The output is UTC with millisecond precision and a literal Z; for
     * example, 9:05:03.007 UTC renders as T09:05:03.007Z after the date part.
     */
    private static String utcTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Returns an empty string before initialization. Afterwards it returns the stored value, which
     * is null if no key was ever saved.
     */
    public static String getApiKey() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Returning empty string for getApiKey.");
            return "";
        }
        return instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("api_key", null);
    }

    public static void removeDeviceId() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring removeDeviceId call.");
            return;
        }
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit().remove("device_id")
                .apply();
    }

    public static String getDeviceId() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Returning empty string for getDeviceId.");
            return "";
        }
        return DeviceInfo.getDeviceId(instance.context);
    }

    /**
     * Overwrites the stored device_id without any check. A null argument goes straight to
     * putString, which SharedPreferences treats as removing the key.
     */
    public static void updateDeviceId(String newDeviceId) {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring updateDeviceId call.");
            return;
        }
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("device_id", newDeviceId)
                .apply();
    }

    /**
     * Checks the name before the initialized check, so an empty name is rejected even before init.
     * The event carries type custom, the name, customer_id when identify stored one, metadata when
     * given, a UTC timestamp and a random UUID event ID. The event is then handed to the queue,
     * which is non-null here because the flag is set only after initEventQueue.
     */
    public static void trackEvent(String eventName, Map<String, Object> metadata) {
        // Validate input
        if (eventName == null || eventName.isEmpty()) {
            Log.w(TAG, "eventName cannot be null or empty. Ignoring trackEvent call.");
            return;
        }

        // Check initialization
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring trackEvent call.");
            return;
        }

        // Check opt-out
        if (DeviceInfo.isOptedOut(instance.context)) {
            return;
        }

        // Build event payload
        String timestamp = utcTimestamp();
        String customerId = instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("customer_id", null);

        Map<String, Object> event = new HashMap<>();
        event.put("type", "custom");
        event.put("event_name", eventName);

        // Add customer ID if present
        if (customerId != null) {
            event.put("customer_id", customerId);
        }

        // Add metadata if present
        if (metadata != null) {
            event.put("metadata", metadata);
        }

        // Required fields
        event.put("client_timestamp", timestamp);
        event.put("event_id", UUID.randomUUID().toString());

        // Queue event for sending
        instance.eventQueue.enqueue(event);
    }

    /**
     * A null leadMeta is accepted and yields a signup event with no metadata.
     */
    public static void trackLead(LeadMeta leadMeta) {
        // Check initialization
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring trackLead call.");
            return;
        }

        // Check opt-out
        if (DeviceInfo.isOptedOut(instance.context)) {
            return;
        }

        // Build event payload
        String timestamp = utcTimestamp();
        String customerId = instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("customer_id", null);

        Map<String, Object> event = new HashMap<>();
        event.put("type", "signup");
        // Use provided event_name or default to "signup"
        String eventName = (leadMeta != null && leadMeta.eventName != null) ? leadMeta.eventName : "signup";
        event.put("event_name", eventName);

        // Add customer ID if present
        if (customerId != null) {
            event.put("customer_id", customerId);
        }

        // Add metadata if present
        if (leadMeta != null && leadMeta.metadata != null) {
            event.put("metadata", leadMeta.metadata);
        }

        // Required fields
        event.put("client_timestamp", timestamp);
        event.put("event_id", UUID.randomUUID().toString());

        // Queue event for sending
        instance.eventQueue.enqueue(event);
    }

    /**
     * Requires that setRevenue was called. A revenue explicitly set to 0.0 is accepted, but a
     * builder never given a revenue is rejected, even though its revenue field is also 0.0.
     */
    public static void trackConversion(ConversionMeta conversionMeta) {
        // Validate input
        if (conversionMeta == null || !conversionMeta.isRevenueSet) {
            Log.w(TAG, "ConversionMeta is null or revenue not set. Ignoring trackConversion call.");
            return;
        }

        // Check initialization
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring trackConversion call.");
            return;
        }

        // Check opt-out
        if (DeviceInfo.isOptedOut(instance.context)) {
            return;
        }

        // Build event payload
        String timestamp = utcTimestamp();
        String customerId = instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("customer_id", null);

        Map<String, Object> event = new HashMap<>();
        event.put("type", "conversion");
        // Use provided event_name or default to "purchase"
        String eventName = (conversionMeta.eventName != null) ? conversionMeta.eventName : "purchase";
        event.put("event_name", eventName);
        // Revenue is always sent as a double. The other conversion fields are added only when
        // non-null, and event_name defaults to purchase.
        event.put("revenue", conversionMeta.revenue);

        // Add currency if present (uppercase)
        if (conversionMeta.currency != null) {
            // Locale.ROOT keeps the upper-casing independent of the device locale, so usd becomes
            // USD on every locale.
            event.put("currency", conversionMeta.currency.toUpperCase(Locale.ROOT));
        }

        // Add customer ID if present
        if (customerId != null) {
            event.put("customer_id", customerId);
        }

        // Add optional fields if present
        if (conversionMeta.productId != null) {
            event.put("product_id", conversionMeta.productId);
        }
        if (conversionMeta.transactionId != null) {
            event.put("transaction_id", conversionMeta.transactionId);
        }
        if (conversionMeta.metadata != null) {
            event.put("metadata", conversionMeta.metadata);
        }

        // Required fields
        event.put("client_timestamp", timestamp);
        event.put("event_id", UUID.randomUUID().toString());

        // Queue event for sending
        instance.eventQueue.enqueue(event);
    }

    /**
     * Before initialization the builder gets a null context rather than this method failing.
     */
    public static DynamicLink.Builder createDynamicLink() {
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. DynamicLink build will fail.");
            return new DynamicLink.Builder(null);
        }

        return new DynamicLink.Builder(instance.context);
    }

    /**
     * Checks the id before the initialized check. customer_id is stored before the event is
     * enqueued, so track calls made after this include it. The identify event carries the id plus
     * any non-null name, email, phone and hash fields as given; nothing here hashes them.
     */
    public static void identify(CustomerMeta customerMeta) {
        // Validate input
        if (customerMeta == null || customerMeta.id == null || customerMeta.id.isEmpty()) {
            Log.w(TAG, "CustomerMeta or CustomerMeta.id is missing. Ignoring identify call.");
            return;
        }

        // Check initialization
        if (!isInitialized()) {
            Log.w(TAG, "QuaroNo not initialized. Ignoring identify call.");
            return;
        }

        // Check opt-out
        if (DeviceInfo.isOptedOut(instance.context)) {
            return;
        }

        // Store customer ID
        String customerId = customerMeta.id;
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("customer_id", customerId)
                .apply();

        // Build event payload
        String timestamp = utcTimestamp();

        Map<String, Object> event = new HashMap<>();
        event.put("type", "identify");
        event.put("customer_id", customerMeta.id);

        // Add optional fields if present
        if (customerMeta.name != null) {
            event.put("name", customerMeta.name);
        }
        if (customerMeta.email != null) {
            event.put("email", customerMeta.email);
        }
        if (customerMeta.phone != null) {
            event.put("phone", customerMeta.phone);
        }
        if (customerMeta.emailSha256 != null) {
            event.put("email_sha256", customerMeta.emailSha256);
        }
        if (customerMeta.phoneSha256 != null) {
            event.put("phone_sha256", customerMeta.phoneSha256);
        }

        // Required fields
        event.put("client_timestamp", timestamp);
        event.put("event_id", UUID.randomUUID().toString());

        // Queue event for sending
        instance.eventQueue.enqueue(event);
    }

    /**
     * Moves the server lookup onto the pool. init's fallback calls it with a null referrer when
     * the install-referrer check throws synchronously.
     */
    static void startDeviceIdRetrievalProcess(Context context, String installReferrer) {
        Log.d(TAG, "Attempting to retrieve Device ID from server.");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                retrieveDeviceIdAndInit(context, installReferrer);
            }
        });
    }
    /**
     * Both checks are needed: the instance exists from the first init call, but the flag stays
     * false until an init path finishes.
     */
    public static boolean isInitialized() {
        return instance != null && instance.isInitialized;
    }

    /**
     * Same wait and server resolution as the ACTION_VIEW branch of resolveAppLinkDataBody, but
     * without the deferred fallback. A null response or missing destination completes with null
     * instead of consulting cached attribution.
     */
    private static void runAppLinkDataFromUri(QuaroNoTask<AppLinkData> task, Uri deeplinkUri) {
        // Wait for initialization
        long startTime = System.currentTimeMillis();
        try {
            while (!isInitialized() && (System.currentTimeMillis() - startTime) < 3000L) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.w(TAG, "Wait for initialization interrupted.");
                    Thread.currentThread().interrupt();
                    task.triggerFailure(new Exception("Initialization wait interrupted", e));
                    return;
                }
            }

            if (!isInitialized()) {
                Log.w(TAG, "getAppLinkData timed out waiting for SDK initialization.");
                task.triggerFailure(new TimeoutException("QuaroNo SDK initialization timed out after " + 3000L + "ms"));
                return;
            }

            Log.d(TAG, "SDK initialized. Proceeding with getAppLinkData logic.");

            // Call API to resolve deep link
            ChottuApiClient$ResolveLinkResponse resolved = LinkApiClient.resolveLink(instance.context, deeplinkUri);

            // Parse destination URL
            Uri destinationUri = null;
            if (resolved != null && resolved.destination_url != null) {
                try {
                    destinationUri = Uri.parse(resolved.destination_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse destination URL: " + resolved.destination_url, e);
                }
            }

            // Parse short URL
            Uri deeplinkShortUri = null;
            if (resolved != null && resolved.short_url != null) {
                try {
                    deeplinkShortUri = Uri.parse(resolved.short_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse deeplink (short) URL: " + resolved.short_url, e);
                }
            }

            // Parse clicked short URL
            Uri clickedShortUri = null;
            if (resolved != null && resolved.clicked_short_url != null) {
                try {
                    clickedShortUri = Uri.parse(resolved.clicked_short_url);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse clicked short URL: " + resolved.clicked_short_url, e);
                }
            }

            // Return AppLinkData (isDeferred = false for direct URI resolution)
            task.triggerSuccess(destinationUri != null ? new AppLinkData(destinationUri, deeplinkShortUri, clickedShortUri, false) : null);

        } catch (Exception e) {
            Log.e(TAG, "getAppLinkData failed during execution", e);
            task.triggerFailure(e);
        }
    }
    /**
     * Like getAppLinkData, but for a URI the app already holds. It fails synchronously only when
     * no instance exists.
     */
    public static QuaroNoTask<AppLinkData> getAppLinkDataFromUri(Uri deepLinkUri) {
        QuaroNoTask<AppLinkData> task = new QuaroNoTask<>();

        // Check initialization
        if (instance == null) {
            Log.w(TAG, "QuaroNo not initialized. Call QuaroNo.init(context, apiKey) first.");
            task.triggerFailure(new IllegalStateException("QuaroNo not initialized."));
            return task;
        }

        // Process in background
        executorService.submit(() -> runAppLinkDataFromUri(task, deepLinkUri));

        return task;
    }
    /**
     * Synchronized on the class so that concurrent calls cannot create two instances. A call after
     * full initialization returns at once. A call while the server path is still pending saves the
     * API key again and reruns the device ID flow, so a different key replaces the stored one.
     */
    public static synchronized void init(Context context, String apiKey) {
        if (instance != null && instance.isInitialized) {
            Log.d(TAG, "QuaroNo already initialized.");
            return;
        }
        if (instance == null) {
            instance = new QuaroNo(context);
        }
        // Always save API key to SharedPreferences
        instance.context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("api_key", apiKey)
                .apply();
        
        Context appContext = instance.context;
        
        // 1. Check local storage for the ID
        String deviceId = DeviceInfo.getDeviceId(appContext);

        // A stored ID skips the server round trip, and initialization finishes on the caller's
        // thread apart from the ping.
        if (deviceId != null && !deviceId.isEmpty()) {
            // 2. ID EXISTS: initialize analytics, event queue and attribution directly
            Log.d(TAG, "Device ID found in storage. Initializing analytics asynchronously.");
            // The ping is submitted because init runs on the caller's thread. On the server path,
            // sendDevicePing is called directly, since that code already runs on the pool.
            executorService.submit(() -> sendInitPing(appContext));
            instance.initEventQueue();
            instance.autoFetchAttribution();
            // Set last, after the queue exists and the attribution fetch has been submitted.
            instance.isInitialized = true;
            Log.i(TAG, "QuaroNo initialized successfully (used existing Device ID).");

        } else {
            // 3. ID DOES NOT EXIST: Start the Install Referrer check flow
            Log.d(TAG, "Device ID not found. Starting Install Referrer check.");

            // Start the install referrer check; the callback continues the device ID retrieval
            m_2 referrerClient = new m_2(12);
            try {
                referrerClient.O(appContext, new QuaroNoHelper(appContext, '\0'));
            } catch (Exception e) {
                Log.e(TAG, "Failed to initiate install referrer check (sync error). " +
                        "Proceeding with getDeviceIdRetrieval.", e);
                // Falls back to the server lookup without a referrer, so initialization can still
                // complete.
                startDeviceIdRetrievalProcess(appContext, null);
            }
        }
    }
    /**
     * Synchronized on the instance and null-checked, so repeated init attempts create and start at
     * most one queue.
     */
    private synchronized void initEventQueue() {
        if (eventQueue == null) {
            eventQueue = new EventQueue(context);
            eventQueue.start();
        }
    }

    // ========== Inner Classes ==========

    /**
     * Conversion meta data for trackConversion calls.
     */
    public static class ConversionMeta {
        final String eventName;
        final double revenue;
        final String currency;
        final String productId;
        final String transactionId;
        final Map<String, Object> metadata;
        /**
         * Tells a revenue set to 0.0 apart from one never set, because both leave the double at
         * 0.0. trackConversion rejects the latter.
         */
        final boolean isRevenueSet;

        private ConversionMeta(Builder builder) {
            this.revenue = builder.revenue;
            this.currency = builder.currency;
            this.eventName = builder.eventName;
            this.productId = builder.productId;
            this.transactionId = builder.transactionId;
            this.metadata = builder.metadata;
            this.isRevenueSet = builder.isRevenueSet;
        }

        /**
         * Setters return the builder for chaining. Calling a setter twice keeps the last value.
         */
        public static class Builder {
            private String eventName;
            private double revenue;
            private String currency;
            private String productId;
            private String transactionId;
            private Map<String, Object> metadata;
            private boolean isRevenueSet = false;

            /**
             * Also records that a revenue was supplied, which trackConversion requires.
             */
            public Builder setRevenue(double revenue) {
                this.revenue = revenue;
                this.isRevenueSet = true;
                return this;
            }

            public Builder setCurrency(String currency) {
                this.currency = currency;
                return this;
            }

            public Builder setEventName(String eventName) {
                this.eventName = eventName;
                return this;
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setTransactionId(String transactionId) {
                this.transactionId = transactionId;
                return this;
            }

            public Builder setMetadata(Map<String, Object> metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * Does no validation; a missing revenue is caught later by trackConversion.
             */
            public ConversionMeta build() {
                return new ConversionMeta(this);
            }
        }
    }

    /**
     * Lead meta data for trackLead calls.
     */
    public static class LeadMeta {
        final String eventName;
        final Map<String, Object> metadata;

        private LeadMeta(Builder builder) {
            this.eventName = builder.eventName;
            this.metadata = builder.metadata;
        }

        /**
         * All fields are optional. An unset name makes trackLead use signup, and unset metadata is
         * left out of the event.
         */
        public static class Builder {
            private String eventName;
            private Map<String, Object> metadata;

            public Builder setEventName(String eventName) {
                this.eventName = eventName;
                return this;
            }

            public Builder setMetadata(Map<String, Object> metadata) {
                this.metadata = metadata;
                return this;
            }

            public LeadMeta build() {
                return new LeadMeta(this);
            }
        }
    }

    /**
     * Customer meta data for identify calls.
     */
    public static class CustomerMeta {
        /**
         * Required: identify ignores a CustomerMeta whose id is null or empty, and stores this
         * value as the customer ID for later events.
         */
        final String id;
        final String name;
        final String email;
        final String phone;
        /**
         * Sent unchanged under email_sha256; nothing in this class hashes or checks it.
         */
        final String emailSha256;
        final String phoneSha256;

        private CustomerMeta(Builder builder) {
            this.id = builder.id;
            this.name = builder.name;
            this.email = builder.email;
            this.phone = builder.phone;
            this.emailSha256 = builder.emailSha256;
            this.phoneSha256 = builder.phoneSha256;
        }

        public static class Builder {
            private String id;
            private String name;
            private String email;
            private String phone;
            private String emailSha256;
            private String phoneSha256;

            public Builder setId(String id) {
                this.id = id;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public Builder setEmailSha256(String emailSha256) {
                this.emailSha256 = emailSha256;
                return this;
            }

            public Builder setPhoneSha256(String phoneSha256) {
                this.phoneSha256 = phoneSha256;
                return this;
            }

            /**
             * Does no validation; identify checks the id.
             */
            public CustomerMeta build() {
                return new CustomerMeta(this);
            }
        }
    }

    /**
     * Holds the result of a link lookup. link is the resolved destination, getShortLink returns
     * the short URL, getShortLinkRaw returns the clicked short URL, and isDeferred is true only
     * for a link taken from cached install attribution.
     */
    public static class AppLinkData {
        private final Uri link;
        private final Uri deeplinkUri;
        private final Uri clickedDeeplinkUri;
        private final boolean isDeferred;

        public AppLinkData(Uri link) {
            this(link, Uri.parse(""), Uri.parse(""), false);
        }

        public AppLinkData(Uri link, Uri deeplinkUri, Uri clickedDeeplinkUri, boolean isDeferred) {
            this.link = link;
            this.deeplinkUri = deeplinkUri;
            this.clickedDeeplinkUri = clickedDeeplinkUri;
            this.isDeferred = isDeferred;
        }

        public Uri getLink() {
            return link;
        }

        public Uri getShortLink() {
            return deeplinkUri;
        }

        public Uri getShortLinkRaw() {
            return clickedDeeplinkUri;
        }

        public boolean isDeferred() {
            return isDeferred;
        }
    }

    /**
     * Read-only view built by getAttributionData from the cached response. Fields the response
     * lacked come through as null, and matchFound comes through as false, following Gson's
     * defaults.
     */
    public static class AttributionData {
        private final String attributionType;
        private final String installId;
        private final boolean matchFound;
        private final String matchType;
        private final String shortUrl;
        private final String clickedShortUrl;
        private final String destinationUrl;
        private final String destinationWithUtm;
        private final String utmSource;
        private final String utmMedium;
        private final String utmCampaign;
        private final String utmTerm;
        private final String utmContent;

        public AttributionData(String attributionType, String installId, boolean matchFound,
                              String matchType, String shortUrl, String clickedShortUrl, String destinationUrl, String destinationWithUtm,
                              String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
            this.attributionType = attributionType;
            this.installId = installId;
            this.matchFound = matchFound;
            this.matchType = matchType;
            this.shortUrl = shortUrl;
            this.clickedShortUrl = clickedShortUrl;
            this.destinationUrl = destinationUrl;
            this.destinationWithUtm = destinationWithUtm;
            this.utmSource = utmSource;
            this.utmMedium = utmMedium;
            this.utmCampaign = utmCampaign;
            this.utmTerm = utmTerm;
            this.utmContent = utmContent;
        }

        public String getAttributionType() {
            return attributionType;
        }

        public String getInstallId() {
            return installId;
        }

        public boolean isMatchFound() {
            return matchFound;
        }

        public String getMatchType() {
            return matchType;
        }

        public String getShortUrl() {
            return shortUrl;
        }

        public String getClickedShortUrl() {
            return clickedShortUrl;
        }

        public String getDestinationUrl() {
            return destinationUrl;
        }

        public String getDestinationWithUtm() {
            return destinationWithUtm;
        }

        public String getUtmSource() {
            return utmSource;
        }

        public String getUtmMedium() {
            return utmMedium;
        }

        public String getUtmCampaign() {
            return utmCampaign;
        }

        public String getUtmTerm() {
            return utmTerm;
        }

        public String getUtmContent() {
            return utmContent;
        }

        /**
         * Exact, case-sensitive comparison with the constant first, so a null type returns false.
         */
        public boolean isAttributed() {
            return "ATTRIBUTED".equals(attributionType);
        }
    }

    /**
     * Single-shot result holder: the first triggerSuccess or triggerFailure wins and later calls
     * are ignored. It keeps one listener of each kind, and adding another replaces the earlier
     * one. Delivery is posted to the main looper on completion when a matching listener is set, or
     * when a listener is added after completion.
     */
    public static class QuaroNoTask<TResult> {
        /**
         * Guards the listeners and the completion state. checkAndTriggerListeners is only ever
         * called while this lock is held.
         */
        private final Object lock = new Object();
        private OnSuccessListener<TResult> successListener;
        private OnFailureListener failureListener;
        private boolean isComplete = false;
        private TResult result = null;
        private Exception exception = null;

        /**
         * Picks failure when an exception is stored and success otherwise, so a success with a
         * null result still goes to the success listener. Nothing is posted before completion, or
         * when the matching listener is absent.
         */
        private void checkAndTriggerListeners() {
            // Each delivery makes a new Handler bound to the main looper.
            final Handler mainHandler = new Handler(Looper.getMainLooper());

            if (isComplete) {
                if (exception != null && failureListener != null) {
                    // Mode 0 is posted for failure and mode 1 for success.
                    mainHandler.post(new TaskTriggerRunnable(this, 0));
                } else if (exception == null && successListener != null) {
                    mainHandler.post(new TaskTriggerRunnable(this, 1));
                }
            }
        }

        /**
         * Package-private so the posted runnable can reach the listener. A failure listener was
         * present when the delivery was posted.
         */
        void invokeFailureListener() {
            failureListener.onFailure(exception);
        }

        void invokeSuccessListener() {
            successListener.onSuccess(result);
        }

        /**
         * Replaces any earlier failure listener. If the task has already completed, this re-runs
         * the delivery check for the stored outcome, which may post the success listener instead.
         */
        public QuaroNoTask<TResult> addOnFailureListener(OnFailureListener listener) {
            synchronized (lock) {
                this.failureListener = listener;
                checkAndTriggerListeners();
            }
            return this;
        }

        public QuaroNoTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
            synchronized (lock) {
                this.successListener = listener;
                checkAndTriggerListeners();
            }
            return this;
        }

        /**
         * Ignored after completion. A null exception leaves the stored exception null, so the
         * delivery check treats the task as a success.
         */
        public void triggerFailure(Exception e) {
            synchronized (lock) {
                if (!isComplete) {
                    isComplete = true;
                    this.exception = e;
                    checkAndTriggerListeners();
                }
            }
        }

        /**
         * Ignored after completion. A null result is a valid success; the link lookups use it to
         * mean no link.
         */
        public void triggerSuccess(TResult resultData) {
            synchronized (lock) {
                if (!isComplete) {
                    isComplete = true;
                    this.result = resultData;
                    checkAndTriggerListeners();
                }
            }
        }
    }

    /**
     * Receives the exception that was passed to triggerFailure.
     */
    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    /**
     * Receives the value that was passed to triggerSuccess, which may be null.
     */
    public interface OnSuccessListener<T> {
        void onSuccess(T o);
    }
}
