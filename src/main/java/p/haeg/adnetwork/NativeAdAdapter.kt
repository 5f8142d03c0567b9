/*
 * Supplies native ad loader parameters for native ads resolved through VungleAdProvider.
 * createNativeAd chooses how ad data is extracted: from markup for VAST data, and from the ad
 * object otherwise. resolveSdkObject rewrites adNetworkParams.adView according to the mediator
 * before it asks for the native object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class NativeAdAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2<Void?, NativeAdLoaderParams>() {


    override fun createAdRenderer(): Void? = null

    override fun createNativeAd(): NativeAdLoaderParams {
        // VAST data binds the extractor to nativeAdView and other data to adView. If
        // resolveSdkObject ran first, adView holds the value it substituted.
        val extractor = if (adNetworkParams.isVastData()) {
            AdMarkupData(AdFormat.NATIVE).apply { bindAdView(WeakReference(adNetworkParams.nativeAdView)) }
        } else {
            AdObjectExtractor(AdFormat.NATIVE).apply { bindAdView(WeakReference(adNetworkParams.adView)) }
        }
        return NativeAdLoaderParams(
            NativeAdCreator(), NativeAdSource(
                adContainer, null, adNetworkParams.mediatorExtraData,
                AdFormat.NATIVE,
                extractor, adNetworkParams.placementId
            )
        )
    }

    override fun resolveSdkObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> {
                // Mutates the shared params: a found bid token becomes adView and turns bidding
                // on. Otherwise adView is cleared, so createVungleAd receives null.
                val bid = AdMobRequestFactory.getBidToken(adNetworkParams.adView)
                if (bid != null) {
                    adNetworkParams.setBidding(true)
                    adNetworkParams.adView = bid
                } else {
                    adNetworkParams.setBidding(false)
                    adNetworkParams.adView = null
                }
                VungleAdProvider.createVungleAd(
                    adNetworkParams.adView, AdFormat.NATIVE,
                    ReflectionId.VUNGLE_NATIVE_OBJECT
                )
            }

            AdSdk.ADMOB, AdSdk.GAM -> {
                // AdMob and GAM always pass a null view to createVungleAd, with bidding off.
                adNetworkParams.setBidding(false)
                adNetworkParams.adView = null
                VungleAdProvider.createVungleAd(
                    adNetworkParams.adView, AdFormat.NATIVE,
                    ReflectionId.VUNGLE_NATIVE_OBJECT
                )
            }

            else -> adNetworkParams.adView
        }
    }
}
