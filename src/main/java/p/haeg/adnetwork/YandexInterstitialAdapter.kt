/*
 * Resolves the Yandex interstitial SDK object for mediated ads, supplies a
 * YandexInterstitialAdapter2 renderer and creates no native ad. Under the listed mediators the
 * object is pulled from the ad view by reflection, and other mediators get the ad view unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

class YandexInterstitialAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2<YandexInterstitialAdapter2, Void?>() {

    override fun resolveSdkObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadInterstitialAd()
            else -> adNetworkParams.adView
        }
    }

    override fun createAdRenderer(): YandexInterstitialAdapter2 {
        return YandexInterstitialAdapter2(adNetworkParams)
    }

    override fun createNativeAd(): Void? = null


    private fun loadInterstitialAd(): Any? {

        // When the Yandex class is absent the result is null, not the ad view, unlike the
        // reflection fallback below.
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }

        // Hard cast: a missing or differently typed registry entry throws here.
        val yandexConfig = AdConfigRegistry.instance.getConfig(
            AdSdk.YANDEX,
            AdFormat.INTERSTITIAL
        ) as YandexInterstitialHolder

        return ReflectionUtils.resolve(
            ReflectionId.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adView,
            yandexConfig.details.md
        ) ?: adNetworkParams.adView
    }

}
