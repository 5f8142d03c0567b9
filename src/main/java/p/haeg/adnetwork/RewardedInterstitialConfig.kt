/*
 * Reads the rewardedinterstitial section of the given JSON into typed tag, object and poller
 * details. The constructor points adJson at that section when it exists and runs parseConfig.
 * parseConfig lets the superclass parse first, then fills each field from its key or, when the key
 * is missing, from a default instance. The lateinit fields are therefore all set once the
 * constructor finishes without an exception.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class RewardedInterstitialConfig(adMobObj: JSONObject?, reflectionId: ReflectionId) :
    NativeAdExtractor(reflectionId, adMobObj, "rewardedinterstitial") {

    lateinit var objectDetails: RefGenericConfigAdNetworksDetails
    lateinit var adpcPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails

    init {
        // Without that section, adJson keeps whatever value the superclass gave it.
        if (adMobObj != null && adMobObj.optJSONObject("rewardedinterstitial") != null) {
            this.adJson = adMobObj.optJSONObject("rewardedinterstitial")
        }
        parseConfig()
    }

    /**
     * Final, so this call made during construction cannot dispatch to a subclass override whose
     * own fields would not yet be initialized.
     */
    final override fun parseConfig() {
        super.parseConfig()
        loadTagDetails()
        loadObjectDetails()
        loadAdpcPoller()
        loadEpdpcPoller()
    }


    private fun loadObjectDetails() {
        objectDetails = adJson.optJSONObject("obj")?.let {
            gson.fromJson(
                it.toString(), RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: RefGenericConfigAdNetworksDetails()
    }

    /**
     * Same pattern as the other loaders, written with an early return instead of an elvis
     * fallback: the adpc key fills adpcPoller, and epdpc fills exoplayerDynamicPoller.
     */
    private fun loadAdpcPoller() {
        val adpcJson = adJson.optJSONObject("adpc")
        if (adpcJson == null) {
            adpcPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        adpcPoller = gson.fromJson(
            adpcJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java
        )
    }

    private fun loadEpdpcPoller() {
        val epdpcJson = adJson.optJSONObject("epdpc")
        if (epdpcJson == null) {
            exoplayerDynamicPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        exoplayerDynamicPoller = gson.fromJson(
            epdpcJson.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java
        )
    }

    private fun loadTagDetails() {
        // tagDetails is inherited, and this replaces whatever it held after super.parseConfig with
        // the tag key's contents or a default.
        tagDetails = adJson.optJSONObject("tag")?.let {
            gson.fromJson(
                it.toString(), RefJsonConfigAdNetworksDetails::class.java
            )
        } ?: RefJsonConfigAdNetworksDetails()
    }

}
