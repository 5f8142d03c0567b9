/*
 * Extends the ad network config parsing with a player poller section. After the base parseAll, the
 * "mp_pol" object is deserialised with gson. A default instance is used when json or that key is
 * missing.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import org.json.JSONObject

class PlayerPollerAdapter(obj: JSONObject?, adFormat: String?) : AdNetworkConfig2(obj, adFormat) {
    private lateinit var playerPoller: RefDynamicPollerConfigAdNetworksDetails

    override fun parseAll() {
        super.parseAll()
        parsePlayerPollerConfig()
    }

    /**
     * Throws UninitializedPropertyAccessException if called before parseAll.
     */
    fun getPlayerPollerConfig(): RefDynamicPollerConfigAdNetworksDetails {
        return playerPoller
    }

    private fun parsePlayerPollerConfig() {
        playerPoller = json?.optJSONObject("mp_pol")?.let {
            gson.fromJson(
                it.toString(),
                RefDynamicPollerConfigAdNetworksDetails::class.java
            )
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }
}
