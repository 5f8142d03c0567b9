/*
 * Lets the rest of the adapter layer inspect a Chartboost rewarded ad. The mediator SDK in
 * adNetworkParams decides how the mediator's ad object is turned into the object to inspect. The
 * Chartboost rewarded config from the shared registry supplies the details.md value used to
 * resolve it, and the MAX path also writes its response-id lookup back into adNetworkParams.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class ChartboostRewardedAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {

    override fun createRewardedHandler(): AdapterResult {
        return ChartboostRewardedHandlerFactory().create(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // These mediators wrap the ad, so it is resolved with the config's details.md value,
            // which is null when no Chartboost config is loaded.
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                val adObject = adNetworkParams.adObject
                val mediationRequestVersion = config?.details?.md
                AdObjectResolver.resolve(
                    adObject,
                    mediationRequestVersion
                )
            }

            AdSdk.MAX -> getMaxAdObject()

            else -> adNetworkParams.adObject
        }
    }

    private fun getMaxAdObject(): Any? {
        val creativeIdentifier =
            AdMobRequestFactory.resolveResponseId(adNetworkParams.adObject)
        // Both fields are set on either branch, so a responseId from an earlier ad never survives
        // a failed lookup.
        if (creativeIdentifier != null) {
            adNetworkParams.isResponseFound = true
            adNetworkParams.responseId = creativeIdentifier
        } else {
            adNetworkParams.isResponseFound = false
            adNetworkParams.responseId = null
        }
        return AdObjectResolver.resolve(
            adNetworkParams.adObject, config?.details?.md
        )
    }

    /**
     * Read from the registry on every access, so a replaced config is seen at once; any config of
     * another type gives null.
     */
    private val config: ChartboostConfig?
        get() {
            val config =
                AdConfigRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED)
            return if (config is ChartboostConfig) {
                config
            } else {
                null
            }
        }

    override fun createRenderer(): Void? {
        return null
    }
}
