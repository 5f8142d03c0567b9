/*
 * Static helpers that build JSON request bodies with Gson and POST them synchronously over one
 * shared OkHttp client to endpoints under baseUrl(). Each call reads the API key from the
 * "chottu_prefs" shared preferences, and most also add a device id from DeviceInfo and a signature
 * from DeviceInfo.getSignature. Because execute() blocks until the response arrives, callers run
 * these methods off Android's main thread. Failures surface differently per method:
 * fetchAttribution, sendBatchEvents, createShortLink and resolveLink throw IOException,
 * retrieveDeviceId returns null, and sendDevicePing only logs.
 */
package link.chottu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import com.quarono.lib.network.ChottuApiClient$AttributionResponse;
import com.quarono.lib.network.ChottuApiClient$BatchResponse;
import com.quarono.lib.network.ChottuApiClient$CreateLinkResponse;
import com.quarono.lib.network.ChottuApiClient$HTTPException;
import com.quarono.lib.network.ChottuApiClient$ResolveLinkResponse;
import com.quarono.lib.network.ChottuApiClient$RetrieveDeviceIdResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import info.DeviceInfo;

public abstract class LinkApiClient {
  /**
   * One client shared by every call, so OkHttp can reuse its connection pool and threads across
   * requests.
   */
  public static final OkHttpClient httpClient = new OkHttpClient();
  public static final Gson gson = new Gson();
  /**
   * Sent as the Content-Type of every request body built below.
   */
  public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

  /**
   * The API host. The system property "quarono.api.base" (e.g. "http://127.0.0.1:8080") points it
   * at another server; without it the SDK's own host is used.
   */
  static String baseUrl() {
    return System.getProperty("quarono.api.base", "https://api.service.example");
  }

  /**
   * Sends device id, API key, platform, model, SDK level and app version to the attribution
   * endpoint and parses the reply; a missing id or key, a network failure or a non-2xx status all
   * end in IOException.
   */
  public static ChottuApiClient$AttributionResponse fetchAttribution(Context context)
      throws IOException {
    var deviceId = DeviceInfo.getDeviceId(context);
    var apiKey =
        context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);

    if (deviceId == null || apiKey == null) {
      throw new IOException("Device ID or API Key not available.");
    }

    // Kotlin's mutableMapOf gives a mutable map, which the puts that follow require.
    Map<String, String> payload =
        MapsKt.mutableMapOf(new Pair<>("device_id", deviceId), new Pair<>("api_key", apiKey));
    payload.put("platform", "android");
    payload.put("device_model", Build.MODEL);
    // The numeric API level as text, for example "34", not the release name.
    payload.put("os_version", String.valueOf(Build.VERSION.SDK_INT));

    // Looks up this app's own package; if that fails, "unknown" is sent so the request still goes
    // out.
    try {
      payload.put(
          "app_version",
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      payload.put("app_version", "unknown");
    }

    var jsonPayload = gson.toJson(payload);
    var body = RequestBody.create(jsonPayload, jsonMediaType);

    var request =
        new Request.Builder()
            .url(baseUrl() + "/app/api/v1/attribution")
            .post(body)
            .build();

    try (var response = httpClient.newCall(request).execute()) {
      // The body is read before the status check so an error message can include it; a null body
      // becomes "".
      var responseBody = response.body() != null ? response.body().string() : "";
      if (!response.isSuccessful()) {
        throw new IOException(
            "Attribution API failed: " + response.code() + " - " + responseBody);
      }

      return gson.fromJson(responseBody, ChottuApiClient$AttributionResponse.class);
    }
  }

  /**
   * The events list is serialized as the "batch" array. A non-2xx response on the request
   * throws HTTPException with the code and body.
   */
  public static void sendBatchEvents(Context context, ArrayList events)
      throws IOException {
    var deviceId = DeviceInfo.getDeviceId(context);
    Log.e("QUARONO", "trigger network - " + events.size());
    var apiKey =
        context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);
    if (deviceId == null || apiKey == null) {
      throw new IOException("Device ID or API Key not available.");
    }
    Map<String, Object> payload =
        MapsKt.mutableMapOf(new Pair<>("device_id", deviceId), new Pair<>("api_key", apiKey));
    // Gson serializes the raw list's elements by their runtime types.
    payload.put("batch", events);
    var jsonPayload = gson.toJson(payload);
    var body = RequestBody.create(jsonPayload, jsonMediaType);
    var request =
        new Request.Builder()
            .url(baseUrl() + "/app/api/v1/events/batch")
            .post(body)
            .build();

    try (var response = httpClient.newCall(request).execute()) {
      var responseBody = response.body() != null ? response.body().string() : "";
      if (!response.isSuccessful()) {
        throw new ChottuApiClient$HTTPException(response.code(), responseBody);
      }

      // The parsed result is discarded; parsing still runs, so a body that is not valid JSON
      // raises Gson's unchecked JsonSyntaxException.
      gson.fromJson(responseBody, ChottuApiClient$BatchResponse.class);
    }
  }

  /**
   * Copies linkData, adds key, signature and the stored device id, POSTs to create_link, and
   * returns the response only when it carries a non-empty short_url; every failure path throws
   * IOException.
   */
  public static ChottuApiClient$CreateLinkResponse createShortLink(
      Context context, Map linkData) throws IOException {
    var apiKey =
        context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);
    // Read straight from preferences here, unlike the other methods, which use
    // DeviceInfo.getDeviceId.
    var deviceId =
        context.getSharedPreferences("chottu_prefs", 0).getString("device_id", null);

    // An empty key is rejected too, whereas most other methods check only for null.
    if (apiKey == null || apiKey.isEmpty()) {
      Log.e("ChottuApiClient", "API Key not found. Cannot create link.");
      throw new IOException(
          "API Key not available. Ensure QuaroNo is initialized and API key is set.");
    }

    // Copying leaves the caller's map untouched; any api_key, sig or device_id keys in linkData
    // are overwritten below.
    Map<String, Object> payload = new HashMap<>(linkData);
    payload.put("api_key", apiKey);
    var signature = DeviceInfo.getSignature(context);
    payload.put("sig", signature);
    // device_id is optional here: it is left out rather than failing the call.
    if (deviceId != null && !deviceId.isEmpty()) {
      payload.put("device_id", deviceId);
    }

    var jsonPayload = gson.toJson(payload);
    var body = RequestBody.create(jsonPayload, jsonMediaType);

    Log.d(
        "ChottuApiClient",
        "Attempting to create short link. URL: " + baseUrl() + "/app/api/v1/create_link");

    var request =
        new Request.Builder()
            .url(baseUrl() + "/app/api/v1/create_link")
            .post(body)
            .build();

    try (var response = httpClient.newCall(request).execute()) {
      var responseBody = response.body() != null ? response.body().string() : "";
      Log.d(
          "ChottuApiClient",
          "Create short link API response. Code: "
              + response.code()
              + ", Body: "
              + responseBody);

      if (!response.isSuccessful()) {
        // Prefers the server's message field for the error text. The IOException catch must come
        // before the generic one, or the message-bearing exception would be swallowed; parse
        // failures fall through to the generic error carrying the raw body.
        try {
          var errorResponse = gson.fromJson(responseBody, ChottuApiClient$CreateLinkResponse.class);
          if (errorResponse != null && errorResponse.message != null) {
            throw new IOException(
                "API call to create link failed: " + response.code() + " - " + errorResponse.message);
          }
        } catch (IOException e) {
          throw e;
        } catch (Exception e) {
          Log.w("ChottuApiClient", "Could not parse error response body: " + e.getMessage());
        }

        throw new IOException(
            "API call to create link failed: " + response.code() + " - " + responseBody);
      }

      // Checked separately so an empty success body gets its own message instead of the missing
      // short_url one.
      if (responseBody.isEmpty()) {
        throw new IOException("API call to create link succeeded but response body was empty.");
      }
      ChottuApiClient$CreateLinkResponse linkResponse =
          gson.fromJson(responseBody, ChottuApiClient$CreateLinkResponse.class);
      if (linkResponse == null || linkResponse.short_url == null || linkResponse.short_url.isEmpty()) {
        throw new IOException(
            "API call to create link succeeded but short_url was missing in response: "
                + responseBody);
      }
      return linkResponse;
    } catch (IOException e) {
      // Every IOException from this block, including those thrown above, is logged once and
      // rethrown.
      Log.e("ChottuApiClient", "IOException during create short link call: " + e.getMessage());
      throw e;
    }
  }

  /**
   * With a short link, asks the resolve endpoint about that link; with null, asks for any deferred
   * deep links for this device. device_uuid is always sent, and short_url only in the first case.
   */
  public static ChottuApiClient$ResolveLinkResponse resolveLink(Context context, Uri shortLink)
      throws IOException {
    var deviceId = DeviceInfo.getDeviceId(context);
    var apiKey =
        context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);

    if (deviceId == null || apiKey == null) {
      throw new IOException("Device ID or API Key not available. Ensure QuaroNo is initialized.");
    }

    String endpointUrl;
    if (shortLink != null) {
      endpointUrl = baseUrl() + "/app/api/v1/resolve";
    } else {
      endpointUrl = baseUrl() + "/app/api/v1/getAnyDeferredDeeplinks";
    }
    Map<String, String> payload = MapsKt.mutableMapOf(new Pair<>("api_key", apiKey));
    var signature = DeviceInfo.getSignature(context);
    payload.put("sig", signature);
    payload.put("device_uuid", deviceId);
    if (shortLink != null) {
      payload.put("short_url", shortLink.toString());
    }
    var jsonPayload = gson.toJson(payload);
    var body = RequestBody.create(jsonPayload, jsonMediaType);
    Log.d("ChottuApiClient", "Calling URL: " + endpointUrl);
    var request = new Request.Builder().url(endpointUrl).post(body).build();

    var responseBody = "";
    try (var response = httpClient.newCall(request).execute()) {
      // The error body is read in its own try so a failure while reading it cannot hide the status
      // error.
      if (!response.isSuccessful()) {
        String errorBody = "";
        try {
          errorBody = response.body().string();
        } catch (Exception e) {
        }
        throw new IOException(
            "API call failed for endpoint "
                + endpointUrl
                + ": "
                + response
                + " - Body: "
                + errorBody);
      }
      responseBody = response.body().string();
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.d("ChottuApiClient", "API Response: " + responseBody);
    return gson.fromJson(responseBody, ChottuApiClient$ResolveLinkResponse.class);
  }

  /**
   * Sends device, screen, locale and app details nested under "data", together with the key and
   * refId, and returns the server's uuid. Problems are logged and reported as null.
   */
  public static String retrieveDeviceId(Context context, String refId) {
    var apiKey = context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);

    if (apiKey == null || apiKey.isEmpty()) {
      Log.e("ChottuApiClient", "API Key not found. Cannot retrieve device ID from server.");
      return null;
    }

    // These fields are nested under "data" in the outer body built further down.
    Map<String, Object> payload = MapsKt.mutableMapOf(new Pair<>("os", "Android"));
    payload.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
    payload.put("device_manufacturer", Build.MANUFACTURER);
    payload.put("device_model", Build.MODEL);
    payload.put("device_brand", Build.BRAND);
    payload.put("platform", "android");
    var signature = DeviceInfo.getSignature(context);
    payload.put("sig", signature);

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    if (windowManager != null) {
      try {
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        payload.put("screen_w_raw", metrics.widthPixels);
        payload.put("screen_h_raw", metrics.heightPixels);
        // Converts to density-independent pixels, truncated: 1080 px at density 2.75 gives 392.7,
        // sent as 392.
        payload.put("screen_w", (int) (metrics.widthPixels / metrics.density));
        payload.put("screen_h", (int) (metrics.heightPixels / metrics.density));
        payload.put("screen_den", metrics.density);

      } catch (Exception e) {
        // On failure only the dp sizes are sent, as 0; the raw and density keys are absent.
        payload.put("screen_w", 0);
        payload.put("screen_h", 0);
      }
    } else {
      payload.put("screen_w", 0);
      payload.put("screen_h", 0);
    }

    // BCP 47 tag such as "en-US", and a zone ID such as "Europe/Berlin".
    payload.put("locale_lang", Locale.getDefault().toLanguageTag());
    payload.put("locale_timezone", TimeZone.getDefault().getID());

    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      payload.put("app_version", packageInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("ChottuApiClient", "Could not get app version", e);
      payload.put("app_version", "unknown");
    }

    payload.put("app_id", context.getPackageName());
    payload.put("sdk_version", "1.2.0");

    Map<String, Object> fullRequestBody = new HashMap<>();
    fullRequestBody.put("api_key", apiKey);
    fullRequestBody.put("ref_id", refId);
    fullRequestBody.put("data", payload);

    var jsonPayload = gson.toJson(fullRequestBody);
    var body = RequestBody.create(jsonPayload, jsonMediaType);

    Log.d(
        "ChottuApiClient",
        "Attempting to retrieve Device ID from server. URL: " + baseUrl() + "/app/api/v1/retrieveDeviceId");

    var request =
        new Request.Builder()
            .url(baseUrl() + "/app/api/v1/retrieveDeviceId")
            .post(body)
            .build();

    try (var response = httpClient.newCall(request).execute()) {

      var responseBody = response.body() != null ? response.body().string() : "";
      Log.d(
          "ChottuApiClient",
          "Retrieve Device ID API response. Code: "
              + response.code()
              + ", Body: "
              + responseBody);

      if (!response.isSuccessful()) {
        Log.e(
            "ChottuApiClient",
            "Failed to retrieve Device ID from server. Code: "
                + response.code()
                + " Body: "
                + responseBody);
        return null;
      }

      if (responseBody.isEmpty()) {
        Log.e("ChottuApiClient", "Retrieve Device ID API call succeeded but response body was empty.");
        return null;
      }

      ChottuApiClient$RetrieveDeviceIdResponse deviceIdResponse =
          gson.fromJson(responseBody, ChottuApiClient$RetrieveDeviceIdResponse.class);

      // A missing or empty uuid counts as failure even when the status is 2xx.
      if (deviceIdResponse == null || deviceIdResponse.uuid == null || deviceIdResponse.uuid.isEmpty()) {
        Log.e(
            "ChottuApiClient",
            "Retrieve Device ID API call succeeded but device_id was missing or empty in response: "
                + responseBody);
        Log.i("ChottuApiClient", "Server message: " + deviceIdResponse.status);
        return null;
      }

      Log.i("ChottuApiClient", "Successfully retrieved device_id: " + deviceIdResponse.uuid);
      return deviceIdResponse.uuid;

    } catch (IOException e) {
      Log.e("ChottuApiClient", "IOException during retrieve Device ID call: " + e.getMessage(), e);
      return null;
    } catch (Exception e) {
      // This broad catch also covers Gson parse errors, so they return null instead of
      // propagating.
      Log.e("ChottuApiClient", "Exception during retrieve Device ID call: " + e.getMessage(), e);
      return null;
    }
  }

  /**
   * Reports build fields under device_info plus library identity and signature. A missing id or
   * key, a non-2xx status or an I/O failure is only logged and nothing is returned.
   */
  public static void sendDevicePing(Context context) {
    var deviceId = DeviceInfo.getDeviceId(context);
    var apiKey =
        context.getSharedPreferences("chottu_prefs", 0).getString("api_key", null);

    // Checked separately so the log names which value is missing.
    if (deviceId == null) {
      Log.e("ChottuApiClient", "Device ID not found for analytics.");
      return;
    }

    if (apiKey == null) {
      Log.e("ChottuApiClient", "API Key not found for analytics.");
      return;
    }

    Map<String, Object> payload =
        MapsKt.mutableMapOf(new Pair<>("api_key", apiKey), new Pair<>("device_id", deviceId));
    Map<String, Object> deviceInfo = new HashMap<>();
    deviceInfo.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
    deviceInfo.put("manufacturer", Build.MANUFACTURER);
    deviceInfo.put("model", Build.MODEL);
    deviceInfo.put("brand", Build.BRAND);
    deviceInfo.put("product", Build.PRODUCT);
    deviceInfo.put("device", Build.DEVICE);
    payload.put("device_info", deviceInfo);
    payload.put("platform", "android");
    payload.put("lib", "android-sdk");
    payload.put("lib_version", "1.2.0");
    var signature = DeviceInfo.getSignature(context);
    payload.put("sig", signature);
    var jsonPayload = gson.toJson(payload);
    var body = RequestBody.create(jsonPayload, jsonMediaType);

    Log.d(
        "ChottuApiClient",
        "Submitting Analytics Payload to " + baseUrl() + "/app/api/v1/device_ping");

    var request =
        new Request.Builder()
            .url(baseUrl() + "/app/api/v1/device_ping")
            .post(body)
            .build();

    try (var response = httpClient.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        String errorBody = "";
        // Reading the error body is best effort; any failure leaves it "".
        try {
          errorBody = response.body().string();
        } catch (Exception e) {
        }
        Log.e(
            "ChottuApiClient",
            "Analytics initialization failed: " + response + " - Body: " + errorBody);
      } else {
        Log.d("ChottuApiClient", "Analytics initialization successful: " + response.code());
        response.body().close();
      }
    } catch (IOException e) {
      Log.e("ChottuApiClient", "IOException during analytics initialization", e);
    }
  }
}
