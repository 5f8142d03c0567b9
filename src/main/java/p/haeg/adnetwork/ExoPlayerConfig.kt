/*
 * Builds an ad configuration that, after the base details load, reads two optional JSON
 * sub-objects into typed details through Gson. Each has a default instance when the JSON or its
 * key is missing.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class ExoPlayerConfig(json: JSONObject?, adFormat: String?) : AdConfig(json, adFormat) {

    /**
     * Set only by loadDetails(), so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exoplayer: RefGenericConfigAdNetworksDetails
        private set
    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
        private set

    override fun loadDetails() {
        super.loadDetails()
        parseDynamicPollerDetails()
        parseExoplayerDetails()
    }

    private fun parseExoplayerDetails() {
        // A null config, a missing "ex_obj" key or a non-object value all fall back to an empty
        // details object, so the property is always set once this runs.
        exoplayer =
            configJson()?.optJSONObject("ex_obj")
                ?.let { gson().fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
                ?: RefGenericConfigAdNetworksDetails()
    }

    private fun parseDynamicPollerDetails() {
        exoplayerDynamicPoller =
            configJson()?.optJSONObject("ex_dpc")
                ?.let { gson().fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java) }
                ?: RefDynamicPollerConfigAdNetworksDetails()
    }
}
