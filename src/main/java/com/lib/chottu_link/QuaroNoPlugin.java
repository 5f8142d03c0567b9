/*
 * Bridges calls from Unity to the native QuaroNo link SDK. Each public static method takes plain
 * arguments or a JSON string, calls the SDK and returns nothing; every result reaches Unity as a
 * string message through send, which targets the GameObject named by GO_NAME. Link methods (init,
 * onNewIntent, resolveLink, createDynamicLink) finish asynchronously in task listeners and report
 * plain text or link JSON. The identity and tracking methods run synchronously and report either
 * {"data": ...} or {"code","message","details"} JSON. init passes the application context and API
 * key to the SDK and also checks the launch intent for a deep link.
 */
package com.lib.chottu_link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quarono.lib.QuaroNo;
import com.quarono.lib.DynamicLink;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chottu Link SDK Unity Plugin Bridge
 * 
 * Simple, direct bridge to the native Android SDK
 * Package: com.lib.chottu_link
 */
public class QuaroNoPlugin {
    
    private static final String TAG = "QuaroNoUnity";
    /**
     * Unity delivers messages by GameObject name, so nothing is received unless an object with
     * exactly this name exists and defines OnDeepLink, OnSuccess and OnError.
     */
    private static final String GO_NAME = "___QuaroNoListener";

    // ============================================================================
    // QuaroNo.init(context, apiKey) - Initialize SDK
    // ============================================================================
    
    public static void init(final String apiKey) {
        try {
            // If no activity is hosting the player, the resulting NullPointerException is caught
            // below and reported as OnError text.
            Activity activity = UnityPlayer.currentActivity;
            // After initialising, the launch intent is checked for a link. A found link goes
            // through forwardDeepLink to OnDeepLink, and a failed lookup goes to OnError as plain
            // text rather than JSON.
            QuaroNo.init(activity.getApplicationContext(), apiKey);
            
            // Also get app link data to handle deep links on init
            QuaroNo.getAppLinkData(activity.getIntent())
                .addOnSuccessListener(QuaroNoPlugin::forwardDeepLink)
                .addOnFailureListener(QuaroNoPlugin::sendInitFailure);
        } catch (Exception e) {
            // Only exceptions thrown synchronously land here; a failed asynchronous lookup reports
            // through its failure listener instead.
            send("OnError", "Init exception: " + e.getMessage());
        }
    }
    
    // ============================================================================
    // QuaroNo.getAppLinkData(intent) - Handle new intent (onNewIntent)
    // ============================================================================
    
    public static void onNewIntent(Intent intent) {
        try {
            // Shares forwardDeepLink with init, so a link from a newer intent reaches Unity in the
            // same OnDeepLink format as a launch link.
            QuaroNo.getAppLinkData(intent)
                .addOnSuccessListener(QuaroNoPlugin::forwardDeepLink)
                .addOnFailureListener(QuaroNoPlugin::sendNewIntentFailure);
        } catch (Exception e) {
            send("OnError", "onNewIntent exception: " + e.getMessage());
        }
    }
    
    // ============================================================================
    // QuaroNo.getAppLinkDataFromUri(uri) - Resolve short link URL
    // ============================================================================
    
    public static void resolveLink(final String linkUrl) {
        try {
            // A null linkUrl makes Uri.parse throw, which the catch reports as OnError text.
            Uri uri = Uri.parse(linkUrl);
            // Unlike the deep-link path, a resolved link is reported to OnSuccess, and a result
            // without a link becomes an OnError.
            QuaroNo.getAppLinkDataFromUri(uri)
                .addOnSuccessListener(QuaroNoPlugin::sendResolveLinkSuccess)
                .addOnFailureListener(QuaroNoPlugin::sendResolveLinkFailure);
        } catch (Exception e) {
            send("OnError", "resolveLink exception: " + e.getMessage());
        }
    }
    
    // ============================================================================
    // QuaroNo.createDynamicLink() - Create dynamic link URL
    // ============================================================================
    
    public static void createDynamicLink(final String linkJson) {
        try {
            // The keys "link" and "domain" are required, because getString throws when either is
            // absent and the catch turns that into OnError text.
            JSONObject json = new JSONObject(linkJson);
            
            Uri linkUri = Uri.parse(json.getString("link"));
            String domain = json.getString("domain");
            // The JSON keys are spelled "androidBehaviour" and "iosBehaviour". A missing or
            // non-numeric value falls back to 2.
            int androidBehavior = json.optInt("androidBehaviour", 2);
            int iosBehavior = json.optInt("iosBehaviour", 2);
            
            DynamicLink.Builder builder = QuaroNo.createDynamicLink()
                .setLink(linkUri)
                .setDomain(domain)
                .androidBehavior(androidBehavior)
                .iosBehavior(iosBehavior);
            
            // Each optional field is set only when present and non-empty, so {"utmSource":""}
            // leaves the builder's source unset.
            addIfPresent(json, "utmSource", builder::setUtmSource);
            addIfPresent(json, "utmMedium", builder::setUtmMedium);
            addIfPresent(json, "utmCampaign", builder::setUtmCampaign);
            addIfPresent(json, "utmContent", builder::setUtmContent);
            addIfPresent(json, "utmTerm", builder::setUtmTerm);
            addIfPresent(json, "linkName", builder::setLinkName);
            addIfPresent(json, "selectedPath", builder::setSelectedPath);
            addIfPresent(json, "socialDescription", builder::setSocialDescription);
            addIfPresent(json, "socialImageUrl", builder::setSocialImageUrl);
            addIfPresent(json, "socialTitle", builder::setSocialTitle);
            
            // The created URL is sent to OnSuccess as a bare string, not wrapped in a data object.
            builder.build()
                .addOnSuccessListener(QuaroNoPlugin::sendCreateLinkSuccess)
                .addOnFailureListener(QuaroNoPlugin::sendCreateLinkFailure);
        } catch (Exception e) {
            send("OnError", "createDynamicLink exception: " + e.getMessage());
        }
    }
    
    /**
     * Lets addIfPresent take builder setters as method references. Any method taking one String
     * fits, and its return value is discarded.
     */
    public interface StringSetter {
        void set(String value);
    }
    
    private static void addIfPresent(JSONObject json, String key, StringSetter setter) {
        String value = json.optString(key, "");
        if (!value.isEmpty()) {
            setter.set(value);
        }
    }
    
    // ============================================================================
    // Other QuaroNo SDK methods
    // ============================================================================
    
    public static void getApiKey() {
        try {
            // A null key is sent as an empty string, so Unity receives {"data":""} instead of
            // {"data":null}.
            String key = QuaroNo.getApiKey();
            sendSuccessData(key != null ? key : "");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "getApiKey");
        }
    }

    public static void getAttributionData() {
        try {
            // With no attribution data, Unity gets {"data":{}} rather than null.
            QuaroNo.AttributionData data = QuaroNo.getAttributionData();
            if (data == null) {
                sendSuccessData(new JSONObject());
                return;
            }
            // Converted to JSON directly, because sendSuccessData only wraps Map values.
            JSONObject map = attributionDataToJson(data);
            sendSuccessData(map);
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "getAttributionData");
        }
    }

    public static void identify(final String metaJson) {
        try {
            JSONObject json = new JSONObject(metaJson);
            // A missing or empty id stops the call with a validation_error, and nothing reaches
            // the SDK.
            String id = json.optString("id", "");
            if (id.isEmpty()) {
                sendError("validation_error", "CustomerMeta.id is required", "identify");
                return;
            }
            QuaroNo.CustomerMeta.Builder b = new QuaroNo.CustomerMeta.Builder();
            b.setId(id);
            // Each optional field is skipped when absent, JSON null or empty, so {"email":""}
            // never calls setEmail.
            String n = optNullableString(json, "name");
            if (n != null) b.setName(n);
            String e = optNullableString(json, "email");
            if (e != null) b.setEmail(e);
            String p = optNullableString(json, "phone");
            if (p != null) b.setPhone(p);
            String es = optNullableString(json, "emailSha256");
            if (es != null) b.setEmailSha256(es);
            String ps = optNullableString(json, "phoneSha256");
            if (ps != null) b.setPhoneSha256(ps);
            // Invalid input JSON throws earlier, at the constructor, and is reported as
            // native_error with details "identify".
            QuaroNo.identify(b.build());
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "identify");
        }
    }

    public static void logout() {
        try {
            QuaroNo.logout();
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "logout");
        }
    }

    public static void flush() {
        try {
            QuaroNo.flush();
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "flush");
        }
    }

    public static void isOptedOut() {
        try {
            // A boolean passes through toJsonCompatible unchanged and produces {"data":true} or
            // {"data":false}.
            sendSuccessData(QuaroNo.isOptedOut());
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "isOptedOut");
        }
    }

    public static void optOut(boolean optOut) {
        try {
            // The flag is forwarded as given, so one call can either opt out or opt back in.
            QuaroNo.optOut(optOut);
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "optOut");
        }
    }

    public static void trackEvent(final String metaJson) {
        try {
            JSONObject json = new JSONObject(metaJson);
            String eventName = json.optString("eventName", "");
            if (eventName.isEmpty()) {
                sendError("validation_error", "eventName is required", "trackEvent");
                return;
            }
            // When there is no "metadata" object, toMap returns null and null is passed to the SDK
            // as the event properties.
            Map<String, Object> map = toMap(json.optJSONObject("metadata"));
            QuaroNo.trackEvent(eventName, map);
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "trackEvent");
        }
    }

    public static void trackConversion(final String metaJson) {
        try {
            JSONObject json = new JSONObject(metaJson);
            // Only the key's presence is checked, so {"revenue":0} passes while {} is rejected.
            if (!json.has("revenue")) {
                sendError("validation_error", "ConversionMeta.revenue is required", "trackConversion");
                return;
            }
            QuaroNo.ConversionMeta.Builder b = new QuaroNo.ConversionMeta.Builder();
            b.setRevenue(json.optDouble("revenue"));
            String c = optNullableString(json, "currency");
            if (c != null) b.setCurrency(c);
            String en = optNullableString(json, "eventName");
            if (en != null) b.setEventName(en);
            String pid = optNullableString(json, "productId");
            if (pid != null) b.setProductId(pid);
            String tid = optNullableString(json, "transactionId");
            if (tid != null) b.setTransactionId(tid);
            Map<String, Object> m = toMap(json.optJSONObject("metadata"));
            // Unlike trackEvent, absent metadata leaves the builder untouched instead of passing
            // null.
            if (m != null) {
                b.setMetadata(m);
            }
            QuaroNo.trackConversion(b.build());
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "trackConversion");
        }
    }

    public static void trackLead(final String metaJson) {
        try {
            JSONObject json = new JSONObject(metaJson);
            // Every field is optional here, so "{}" still builds and tracks a lead with nothing
            // set.
            QuaroNo.LeadMeta.Builder b = new QuaroNo.LeadMeta.Builder();
            String en = optNullableString(json, "eventName");
            if (en != null) b.setEventName(en);
            Map<String, Object> m = toMap(json.optJSONObject("metadata"));
            if (m != null) {
                b.setMetadata(m);
            }
            QuaroNo.trackLead(b.build());
            sendSuccessData("ok");
        } catch (Exception e) {
            sendError("native_error", e.getMessage(), "trackLead");
        }
    }

    /**
     * Absent, JSON null and empty string all come back as null, so callers treat them alike. A
     * non-string value comes back as its text, for example {"name":42} gives "42".
     */
    private static String optNullableString(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        String v = json.optString(key, "");
        return v.isEmpty() ? null : v;
    }

    /**
     * Converts metadata recursively. Nested objects become nested maps, arrays are flattened to
     * their JSON text (for example [1,2] becomes "[1,2]"), JSON null becomes Java null, and
     * strings, numbers and booleans are kept as parsed. A null input returns null, which callers
     * read as having no metadata.
     */
    private static Map<String, Object> toMap(JSONObject obj) {
        if (obj == null) return null;
        Map<String, Object> out = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = obj.opt(k);
            if (v instanceof JSONObject) {
                out.put(k, toMap((JSONObject) v));
            } else if (v instanceof JSONArray) {
                out.put(k, v.toString());
            } else if (v == JSONObject.NULL) {
                out.put(k, null);
            } else {
                out.put(k, v);
            }
        }
        return out;
    }

    /**
     * Null optional fields are stored as JSONObject.NULL because JSONObject.put with a Java null
     * removes the key. The key therefore still reaches Unity, with the value null.
     */
    private static JSONObject attributionDataToJson(QuaroNo.AttributionData data) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("attributionType", data.getAttributionType());
        m.put("installId", data.getInstallId() != null ? data.getInstallId() : JSONObject.NULL);
        m.put("matchFound", data.isMatchFound());
        m.put("matchType", data.getMatchType() != null ? data.getMatchType() : JSONObject.NULL);
        m.put("shortUrl", data.getShortUrl() != null ? data.getShortUrl() : JSONObject.NULL);
        m.put("clickedShortUrl", data.getClickedShortUrl() != null ? data.getClickedShortUrl() : JSONObject.NULL);
        m.put("destinationUrl", data.getDestinationUrl() != null ? data.getDestinationUrl() : JSONObject.NULL);
        m.put("destinationWithUtm", data.getDestinationWithUtm() != null ? data.getDestinationWithUtm() : JSONObject.NULL);
        m.put("utmSource", data.getUtmSource() != null ? data.getUtmSource() : JSONObject.NULL);
        m.put("utmMedium", data.getUtmMedium() != null ? data.getUtmMedium() : JSONObject.NULL);
        m.put("utmCampaign", data.getUtmCampaign() != null ? data.getUtmCampaign() : JSONObject.NULL);
        m.put("utmTerm", data.getUtmTerm() != null ? data.getUtmTerm() : JSONObject.NULL);
        m.put("utmContent", data.getUtmContent() != null ? data.getUtmContent() : JSONObject.NULL);
        m.put("isAttributed", data.isAttributed());
        return m;
    }

    // ============================================================================
    // Callbacks to Unity
    // ============================================================================
    
    private static void forwardDeepLink(QuaroNo.AppLinkData appLinkData) {
        // Launches and intents without a link send nothing at all, so Unity gets no callback in
        // that case.
        if (appLinkData == null || appLinkData.getLink() == null) return;
        JSONObject json = new JSONObject();
        // A JSONException from put is ignored, and whatever fields were already added are still
        // sent.
        try {
            json.put("link", appLinkData.getLink().toString());
            // A missing short link is sent as "" rather than null, so these keys are always
            // present.
            String shortLink = appLinkData.getShortLink() != null ? appLinkData.getShortLink().toString() : "";
            String shortLinkRaw = appLinkData.getShortLinkRaw() != null ? appLinkData.getShortLinkRaw().toString() : "";
            json.put("shortLink", shortLink);
            json.put("shortLinkRaw", shortLinkRaw);
            json.put("isDeferred", appLinkData.isDeferred());
        } catch (Exception ignored) {
        }
        send("OnDeepLink", json.toString());
    }
    
    /**
     * Init and new-intent lookup failures produce identical text, so Unity cannot tell them apart
     * by message.
     */
    private static void sendInitFailure(Exception e) {
        send("OnError", "getAppLinkData failed: " + e.getMessage());
    }
    
    private static void sendNewIntentFailure(Exception e) {
        send("OnError", "getAppLinkData failed: " + e.getMessage());
    }
    
    private static void sendResolveLinkSuccess(QuaroNo.AppLinkData appLinkData) {
        // Unlike forwardDeepLink, a missing link here is reported as an error, because the caller
        // is waiting for a result.
        if (appLinkData == null || appLinkData.getLink() == null) {
            send("OnError", "Resolve returned null");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("link", appLinkData.getLink().toString());
            String shortLink = appLinkData.getShortLink() != null ? appLinkData.getShortLink().toString() : "";
            String shortLinkRaw = appLinkData.getShortLinkRaw() != null ? appLinkData.getShortLinkRaw().toString() : "";
            json.put("shortLink", shortLink);
            json.put("shortLinkRaw", shortLinkRaw);
            json.put("isDeferred", appLinkData.isDeferred());
        } catch (Exception ignored) {
        }
        // Carries the same fields as the OnDeepLink payload, but is routed to OnSuccess.
        send("OnSuccess", json.toString());
    }
    
    private static void sendResolveLinkFailure(Exception e) {
        send("OnError", "Resolve failed: " + e.getMessage());
    }
    
    private static void sendCreateLinkSuccess(DynamicLink dynamicLink) {
        // Sends the plain URL string, not JSON.
        send("OnSuccess", dynamicLink.getUri().toString());
    }
    
    private static void sendCreateLinkFailure(Exception e) {
        send("OnError", "Create link failed: " + e.getMessage());
    }

    /**
     * Every message to Unity passes through here. A null msg becomes "", and exceptions from
     * sending are ignored so that no bridge method throws back to its caller.
     */
    private static void send(String method, String msg) {
        try {
            UnityPlayer.UnitySendMessage(GO_NAME, method, msg == null ? "" : msg);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the structured error format, replacing nulls with defaults. For example,
     * sendError("native_error", null, "flush") sends {"code":"native_error","message":"Unknown
     * error","details":"flush"}, which matters because exception messages are often null.
     */
    private static void sendError(String code, String message, String details) {
        try {
            JSONObject err = new JSONObject();
            err.put("code", code != null ? code : "native_error");
            err.put("message", message != null ? message : "Unknown error");
            err.put("details", details != null ? details : "");
            send("OnError", err.toString());
        } catch (Exception ignored) {
            // Fixed fallback text, so Unity still receives well-formed error JSON if building the
            // object fails.
            send("OnError", "{\"code\":\"native_error\",\"message\":\"Unknown error\",\"details\":\"\"}");
        }
    }

    /**
     * Wraps any result under "data", for example "ok" becomes {"data":"ok"}. If wrapping fails,
     * {"data":null} is sent instead, so callers always get an OnSuccess.
     */
    private static void sendSuccessData(Object data) {
        try {
            JSONObject root = new JSONObject();
            root.put("data", toJsonCompatible(data));
            send("OnSuccess", root.toString());
        } catch (Exception ignored) {
            send("OnSuccess", "{\"data\":null}");
        }
    }

    /**
     * Null becomes JSONObject.NULL so the "data" key survives, and Maps are wrapped as JSONObject.
     * Strings, booleans and JSONObjects are returned unchanged.
     */
    private static Object toJsonCompatible(Object value) {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        return value;
    }
}
