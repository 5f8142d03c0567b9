/*
 * Banner ad network adapter that builds its ad info through BannerAdapterFactory, supplies no data
 * extractor, and picks the ad object according to the mediator SDK.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {
    override fun params(): AdNetworkParams = adNetworkParams

    override fun createAdInfo(): AdInfoHolder {
        return BannerAdapterFactory().create(params())
    }

    override fun dataExtractor(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        return when (params().mediatorExtraData.mediatorSdk) {
            // For MAX, AdMob and GAM mediation, the ad object goes through VungleAdProvider with
            // the banner format and reflection id; any other SDK keeps the ad object unchanged.
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> VungleAdProvider.createVungleAd(
                params().adObject, AdFormat.BANNER,
                ReflectionId.VUNGLE_BANNER_OBJECT
            )
            else -> params().adObject
        }
    }

}
