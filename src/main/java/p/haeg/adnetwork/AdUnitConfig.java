/*
 * Parses one ad-network section of a JSON configuration into eleven detail objects: web view, unit
 * type, ad type, unit id, fullscreen, tag HTML view, tag VAST, tag VAST Es, campaign id, resource
 * id and map. The constructor selects the sub-object named by key, and parseAllFields then runs
 * every parser. Each parser reads one fixed child key and converts it with Gson, or stores an
 * empty default when the child is missing. The getters only return these fields.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class AdUnitConfig extends PlayerConfigHolder {
    /**
     * Shared by every parser. Each child is serialized with toString and read back, because Gson
     * does not take org.json objects directly.
     */
    public final Gson gson = androidx.recyclerview.widget.a_2.e();
    public RefStringConfigAdNetworksDetails tagHtmlViewConfig;
    public RefStringConfigAdNetworksDetails tagVastConfig;
    public RefStringConfigAdNetworksDetails tagVastEsConfig;
    public RefStringConfigAdNetworksDetails adTypeConfig;
    public RefStringConfigAdNetworksDetails fullscreenConfig;
    public RefStringConfigAdNetworksDetails campaignIdConfig;
    public RefStringConfigAdNetworksDetails resIdConfig;
    public RefStringConfigAdNetworksDetails unitIdConfig;
    public RefStringConfigAdNetworksDetails unitTypeConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails mapConfig;
    /**
     * Instance initializers run after the superclass constructor and before the body below, so
     * configJson is non-null when parseAllFields runs.
     */
    public JSONObject configJson = new JSONObject();

    public AdUnitConfig(@Nullable JSONObject apiObj, String key) {
        super(apiObj, key);
        // optJSONObject gives null both for a missing key and for a non-object value, and either
        // way configJson stays empty. Example: with apiObj {"k":{"wv":{...}}} and key "k",
        // webViewConfig is parsed from that "wv" object and the other ten fields get empty
        // defaults.
        if (apiObj != null && apiObj.optJSONObject(key) != null) {
            configJson = apiObj.optJSONObject(key);
        }
        // parseAllFields is not final, so a subclass override runs here, before that subclass's
        // own field initializers. An override that skips a parser leaves that field null.
        parseAllFields();
    }

    public final void parseAdType() {
        // A "adType" value that is not an object is treated like an absent one rather than
        // throwing. The same pattern holds in every parser below.
        JSONObject shouldDetect = configJson.optJSONObject("adType");
        if (shouldDetect == null) {
            adTypeConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        // Gson throws JsonSyntaxException when the text does not match the target class, and that
        // exception leaves the constructor.
        adTypeConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseCampaignId() {
        JSONObject shouldDetect = configJson.optJSONObject("cid");
        if (shouldDetect == null) {
            campaignIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        campaignIdConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseFullscreen() {
        JSONObject shouldDetect = configJson.optJSONObject("fs");
        if (shouldDetect == null) {
            fullscreenConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        fullscreenConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseMapConfig() {
        // This parser and parseWebView produce RefGenericConfigAdNetworksDetails; the other nine
        // produce the string variant.
        JSONObject shouldDetect = configJson.optJSONObject("mapH");
        if (shouldDetect == null) {
            mapConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        mapConfig = gson.fromJson(shouldDetect.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /**
     * Each parser touches only configJson and its own field, so this order has no effect on the
     * results.
     */
    public void parseAllFields() {
        parseWebView();
        parseUnitType();
        parseAdType();
        parseUnitId();
        parseFullscreen();
        parseTagHtmlView();
        parseTagVast();
        parseTagVastEs();
        parseCampaignId();
        parseResId();
        parseMapConfig();
    }

    public final void parseResId() {
        JSONObject shouldDetect = configJson.optJSONObject("resId");
        if (shouldDetect == null) {
            resIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        resIdConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagHtmlView() {
        JSONObject shouldDetect = configJson.optJSONObject("tagHtmlView");
        if (shouldDetect == null) {
            tagHtmlViewConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagHtmlViewConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVast() {
        JSONObject shouldDetect = configJson.optJSONObject("tagVast");
        if (shouldDetect == null) {
            tagVastConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagVastConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVastEs() {
        JSONObject shouldDetect = configJson.optJSONObject("tagVastEs");
        if (shouldDetect == null) {
            tagVastEsConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagVastEsConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseUnitId() {
        JSONObject shouldDetect = configJson.optJSONObject("unitId");
        if (shouldDetect == null) {
            unitIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        unitIdConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseUnitType() {
        JSONObject shouldDetect = configJson.optJSONObject("unitType");
        if (shouldDetect == null) {
            unitTypeConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        unitTypeConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseWebView() {
        JSONObject wvObject = configJson.optJSONObject("wv");
        if (wvObject == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }

        webViewConfig = gson.fromJson(wvObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /**
     * The stored object is returned without a copy, so a change made by one caller is seen by
     * every reader.
     */
    public @NonNull
    RefStringConfigAdNetworksDetails getAdType() {
        return adTypeConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getCampaignId() {
        return campaignIdConfig;
    }

    public @Nullable
    RefStringConfigAdNetworksDetails getFullscreen() {
        return fullscreenConfig;
    }

    public @NonNull
    RefGenericConfigAdNetworksDetails getMapConfig() {
        return mapConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getResId() {
        return resIdConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getTagHtmlView() {
        return tagHtmlViewConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getTagVast() {
        return tagVastConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getTagVastEs() {
        return tagVastEsConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getUnitId() {
        return unitIdConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getUnitType() {
        return unitTypeConfig;
    }

    public @NonNull
    RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

}
