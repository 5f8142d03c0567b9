/*
 * Adds two web-view sections to the interstitial config, read from the `wv_obj` and `wv_dpc` keys
 * of the details JSON. When a key is missing or not an object, a default instance is used.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig2(obj: JSONObject?) : ExoPlayerConfig(obj, "interstitial") {

    lateinit var webViewDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var webView: RefGenericConfigAdNetworksDetails

    override fun loadDetails() {
        // Calling the base class first keeps its loading ahead of the two extra sections.
        super.loadDetails()
        parseWebViewDynamicPollerConfig()
        parseWebViewConfig()
    }

    fun parseWebViewConfig() {
        webView = detailsJson()?.optJSONObject("wv_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseWebViewDynamicPollerConfig() {
        val details = detailsJson()
        webViewDynamicPoller = details?.optJSONObject("wv_dpc")?.let {
            gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }
}
