/*
 * Holds constants for the networking and storage code: the API base URL and the endpoint paths
 * used with it, a debug switch, the SharedPreferences file and key names, and a cap of three
 * attribution attempts.
 */
package com.quarono.lib.config;

public class ChottuConfig {
    public static final String BASE_URL = "https://api.deeplinks.example";

    // API Endpoints
    public static final String RESOLVE_LINK_ENDPOINT = "/app/api/v1/resolve";
    /**
     * Each path starts with a slash and BASE_URL has no trailing slash, so joining them by plain
     * concatenation gives exactly one separator, e.g. BASE_URL followed by
     * /app/api/v1/create_link.
     */
    public static final String CREATE_LINK_ENDPOINT = "/app/api/v1/create_link";
    public static final String ANALYTICS_ENDPOINT = "/app/api/v1/device_ping";
    public static final String ATTRIBUTION_ENDPOINT = "/app/api/v1/attribution";
    public static final String DEFERRED_DEEPLINK_ENDPOINT = "/app/api/v1/getAnyDeferredDeeplinks";
    public static final String RETRIEVE_DEVICE_ID_ENDPOINT = "/app/api/v1/retrieveDeviceId";

    // Analytics Event endpoints
    public static final String TRACK_CONVERSION_ENDPOINT = "/app/api/v1/track_conversion";
    public static final String TRACK_EVENT_ENDPOINT = "/app/api/v1/track_event";
    public static final String TRACK_SIGNUP_ENDPOINT = "/app/api/v1/track_signup";
    public static final String IDENTIFY_ENDPOINT = "/app/api/v1/identify";
    public static final String BATCH_EVENTS_ENDPOINT = "/app/api/v1/events/batch";

    /**
     * Being static final, this value is fixed at build time and cannot be switched at runtime.
     */
    public static final boolean DEBUG = true;

    // SharedPreferences Keys
    public static final String PREF_NAME = "chottu_prefs";
    /**
     * These keys name entries inside the preferences file called PREF_NAME, so they only need to
     * be unique within that file; renaming one means values stored under the old name are no
     * longer read through it.
     */
    public static final String KEY_API_KEY = "api_key";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_OPT_OUT = "opt_out";

    // Attribution tracking
    public static final String KEY_ATTRIBUTION_DONE = "attribution_done";
    /**
     * Holds a counter of attribution attempts, separate from the KEY_ATTRIBUTION_DONE flag above.
     */
    public static final String KEY_ATTRIBUTION_ATTEMPT_COUNT = "attribution_attempt_count";
    public static final String KEY_DEFERRED_CHECK_DONE = "deferred_check_done";
    public static final String KEY_ATTRIBUTION_DATA = "attribution_data";

    /**
     * The count of three is a plain int limit; nothing in this class enforces it.
     */
    public static final int MAX_ATTRIBUTION_ATTEMPTS = 3;
}
