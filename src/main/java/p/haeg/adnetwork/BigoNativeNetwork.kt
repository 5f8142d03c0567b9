/*
 * Supplies the Bigo native ad object to the wider adapter, and the object depends on the mediator.
 * Under AdMob or GAM, the Bigo NativeAd is pulled out of the ad view by reflection. Under MAX, the
 * params are prepared first and the same lookup follows. Any other mediator gets the ad view
 * itself.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.NativeAd

/**
 * Network adapter for Bigo Native ads.
 *
 * @property adNetworkParams Parameters and context provider for the ad network.
 */
internal class BigoNativeNetwork(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {

    /**
     * Because this is a getter, each read builds new loader params with a fresh listener and data
     * holder instead of reusing one instance.
     */
    override val nativeAdLoader: NativeAdLoaderParams
        get() = NativeAdLoaderParams(
            listener = NativeAdListener(),
            dataHolder = NativeAdDataHolder(
                adContext,
                null,
                AdFormat.NATIVE,
                adNetworkParams.getMediatorExtraData(),
                NativeAdViewFactory(),
                adNetworkParams.getPlacementId()
            )
        )

    override fun getAdObject(): Any? {
        val sdk = adNetworkParams.getMediatorExtraData().mediatorSdk
        return when (sdk) {
            AdSdk.ADMOB, AdSdk.GAM -> getBigoNativeAd()
            AdSdk.MAX -> {
                getBigoNativeAdChecked()
            }

            else -> {
                adNetworkParams.getAdView()
            }
        }
    }

    private fun getBigoNativeAd(): Any? {
        // Returns null when the Bigo SDK is absent. Otherwise the registry must hold a
        // BigoNativeAdConfig for Bigo native ads, because the cast has no null fallback.
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.NativeAd")) return null
        val config = AdConfigRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.NATIVE) as BigoNativeAdConfig
        return ReflectionUtils.resolve(
            classId = ReflectionId.BIGO_NATIVE_OBJECT,
            referenceClass = NativeAd::class.java,
            baseObject = adNetworkParams.getAdView(),
            modifier = config.getAdDetails().getMd()
        )
    }

    /**
     * Same lookup as getBigoNativeAd, but AdNetworkHelper.prepare runs first, even when the Bigo
     * class turns out to be absent.
     */
    private fun getBigoNativeAdChecked(): Any? {
        AdNetworkHelper.prepare(adNetworkParams)
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.NativeAd")) return null
        val config = AdConfigRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.NATIVE) as BigoNativeAdConfig
        return ReflectionUtils.resolve(
            classId = ReflectionId.BIGO_NATIVE_OBJECT,
            referenceClass = NativeAd::class.java,
            baseObject = adNetworkParams.getAdView(),
            modifier = config.getAdDetails().getMd()
        )
    }

    override fun getEmptyAd(): Nothing? {
        return null
    }
}
