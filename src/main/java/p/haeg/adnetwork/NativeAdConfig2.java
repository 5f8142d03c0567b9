/*
 * Reads the "data" child of a JSON configuration's "native" object into one
 * RefJsonConfigAdNetworksDetails. An empty default is used when either level is missing or not an
 * object, so getDetails is non-null after construction.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class NativeAdConfig2 {

    public final Gson gson = new Gson();
    public JSONObject nativeJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails details;

    public NativeAdConfig2(JSONObject configJson) {
        // A null configJson is allowed and leaves nativeJson as the empty object.
        if (configJson != null && configJson.optJSONObject("native") != null) {
            nativeJson = configJson.optJSONObject("native");
        }
        parseDetails();
    }

    public final void parseDetails() {
        JSONObject shouldDetect = nativeJson.optJSONObject("data");
        if (shouldDetect == null) {
            details = new RefJsonConfigAdNetworksDetails();
            return;
        }
        details = gson.fromJson(shouldDetect.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getDetails() {
        return details;
    }
}
