/*
 * Looks up the Vungle BaseAd inside an ad object by reflection, using the md value from the Vungle
 * config for the given format.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

object VungleAdProvider {

    fun createVungleAd(
        ad: Any?,
        adFormat: AdFormat,
        reflectionId: ReflectionId
    ): BaseAd? {
        // When Vungle's BaseAd class is absent, returns null without referencing it.
        return if (ClassAvailability.isClassAvailable("com.vungle.ads.BaseAd")) {
            // Falls back to 0 when the registry has no config of the expected type, or the config
            // has no object details or no md.
            val md = getVungleConfig(adFormat)?.objDetails?.getMd() ?: 0
            ReflectionUtils.searchObject(
                reflectionId,
                BaseAd::class.java,
                ad,
                md
            )
        }
        else return null
    }

    fun getVungleConfig(adFormat: AdFormat): AdNetworkConfigBase? {
        return AdConfigRegistry.getInstance().getConfig(
            AdSdk.VUNGLE,
            adFormat
        ) as? AdNetworkConfigBase
    }

}
