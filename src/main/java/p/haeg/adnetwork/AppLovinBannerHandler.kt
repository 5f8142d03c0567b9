/*
 * Resolves the AppLovin banner view when MAX mediates it. It searches the wrapper by reflection
 * for an AppLovinAdView, using the depth from the registered banner config. Other mediators get
 * params.ad back unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

/**
 * Handles AppLovin banner path.
 * Extracts the banner ad object when mediated through MAX.
 */
internal class AppLovinBannerHandler(override val params: AdNetworkParams) : AdNetworkAdapter() {

    override fun createAdapter(): AppLovinBannerAdapter = AppLovinBannerAdapter(params)

    override fun resolveAd(): Any? {
        val sdk = params.mediatorExtraData.mediatorSdk
        return when (sdk) {
            AdSdk.MAX -> resolveMaxBannerAd()
            else -> params.ad
        }
    }

    private fun resolveMaxBannerAd(): Any? {
        // Without the AppLovin view class this returns null, not the original ad.
        return if (ClassAvailability.isClassAvailable("com.applovin.adview.AppLovinAdView")) {
            val bannerConfig = AdConfigRegistry.getInstance().getConfig(
                AdSdk.APPLOVIN,
                AdFormat.BANNER,
            ) as ApplovinBannerConfig

            // The md value sets how deep the reflective search goes.
            ReflectionUtils.findObject(
                ReflectionId.APPLOVIN_BANNER_OBJECT,
                AppLovinAdView::class.java,
                params.ad,
                bannerConfig.bannerDetails().md,
            )
        } else {
            null
        }
    }

    override fun getBiddingData() = null
}
