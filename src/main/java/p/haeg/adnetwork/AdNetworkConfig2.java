/*
 * Parses the "interstitial" section of a JSON config into six ad network detail objects, one each
 * for the "wv", "ba", "raw", "cid", "lat" and "res" keys, using Gson. The constructor stores that
 * section and then calls parseAll, which fills every config field. Each parse method reads
 * interstitialJson, so it must run after that field is set. When a key is missing or is not a JSON
 * object, the field gets a freshly constructed default details object instead of being left unset.
 */
package p.haeg.adnetwork;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AdNetworkConfig2 {

    /**
     * One Gson instance is shared by all six parse methods.
     */
    public final Gson gson = new Gson();
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefGenericConfigAdNetworksDetails resConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails latConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails bannerConfig;
    /**
     * This starts as an empty object, so the parse methods can call optJSONObject even when the
     * constructor gets null or finds no "interstitial" key. In that case every lookup yields null
     * and every field gets its default.
     */
    public JSONObject interstitialJson = new JSONObject();

    public AdNetworkConfig2(@Nullable JSONObject configJson) {

        // optJSONObject returns null both for an absent key and for a non-object value. For
        // example, {"interstitial": "x"} keeps the empty default.
        if (configJson != null && configJson.optJSONObject("interstitial") != null) {
            interstitialJson = configJson.optJSONObject("interstitial");
        }
        // This must run after interstitialJson is assigned, because every parse method reads it.
        parseAll();
    }

    /**
     * Each run replaces all six fields with new objects built from the current interstitialJson.
     */
    public final void parseAll() {
        parseWebViewConfig();
        parseBannerConfig();
        parseRawConfig();
        parseCidConfig();
        parseLatConfig();
        parseResConfig();
    }

    public final void parseLatConfig() {
        JSONObject lat = interstitialJson.optJSONObject("lat");
        if (lat == null) {
            latConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // The org.json object is turned back into text so that Gson can parse it into the
            // details class. The other parse methods follow the same pattern.
            latConfig = gson.fromJson(lat.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseCidConfig() {
        JSONObject cid = interstitialJson.optJSONObject("cid");
        if (cid == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            cidConfig = gson.fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseResConfig() {
        JSONObject res = interstitialJson.optJSONObject("res");
        if (res == null) {
            resConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            resConfig = gson.fromJson(res.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseRawConfig() {
        JSONObject raw = interstitialJson.optJSONObject("raw");
        if (raw == null) {
            rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(raw.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseWebViewConfig() {
        JSONObject wv = interstitialJson.optJSONObject("wv");
        if (wv == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public void parseBannerConfig() {
        JSONObject ba = interstitialJson.optJSONObject("ba");
        if (ba == null) {
            bannerConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            bannerConfig = gson.fromJson(ba.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
