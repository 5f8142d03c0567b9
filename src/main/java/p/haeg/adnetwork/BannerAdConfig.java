/*
 * Reads the "banner" object of a JSON configuration into four detail objects, taken from its "wv",
 * "cid", "tag" and "urls" children. The constructor selects the banner object or keeps an empty
 * one, and parseAll fills every field. A child that is missing or not an object gets an empty
 * default, so each getter returns non-null after construction.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BannerAdConfig {
    public final Gson gson = new Gson();
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public JSONObject bannerJson = new JSONObject();

    public BannerAdConfig(@Nullable JSONObject apiObj) {
        // A null apiObj, a missing "banner" key and a non-object value all leave bannerJson empty.
        // For example, apiObj {"banner":"x"} yields four default detail objects.
        if (apiObj != null && apiObj.optJSONObject("banner") != null) {
            bannerJson = apiObj.optJSONObject("banner");
        }
        parseAll();
    }
    public final void parseWv() {
        JSONObject wvObject = bannerJson.optJSONObject("wv");
        if (wvObject == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }

        // The child is turned back into text because Gson cannot read an org.json object directly.
        wvConfig = gson.fromJson(wvObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseCid() {
        JSONObject shouldDetect = bannerJson.optJSONObject("cid");
        if (shouldDetect == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        cidConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    /**
     * Each parser reads only bannerJson and sets only its own field, so this order can change
     * without effect. bannerJson must be set before this call.
     */
    public final void parseAll(){
        parseWv();
        parseCid();
        parseTag();
        parseUrls();
    }
    public final void parseTag() {
        JSONObject shouldDetect = bannerJson.optJSONObject("tag");
        if (shouldDetect == null) {
            tagConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagConfig = gson.fromJson(shouldDetect.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseUrls() {
        JSONObject shouldDetect = bannerJson.optJSONObject("urls");
        if (shouldDetect == null) {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        urlsConfig = gson.fromJson(shouldDetect.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    public @NonNull
    RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    public @NonNull
    RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    public @NonNull
    RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }
}
