/*
 * Wraps a loaded ad for metadata extraction. It exposes the ad's container view, unit and
 * placement ids, banner size and SDKs, and hands creative id and media type lookups to the
 * injected extractor. onAdLoaded unwraps a PAGBannerAd to its banner view and passes a weak
 * reference to the extractor's findCreativeId; extractCreativeId and getCreativeType then read
 * what the extractor found. clear resets the extractor, while destroy releases it after the base
 * teardown.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.lang.ref.WeakReference

class BannerAdNetwork(
    private val mediatorExtraData: MediatorExtraData,
    private val nativeFormatClass: AdType,
    private val adFormat: AdFormat,
    private val metaDataExtractor: AdDataExtractor<Any?>,
    classNameList: List<String>?,
    eventBus: EventBus
) : BaseMediatedAd(classNameList, eventBus), AdContentData {

    /**
     * The argument is ignored; the id comes from whatever the extractor collected during
     * onAdLoaded.
     */
    override fun extractCreativeId(objectToSearch: Any?): String {
        return metaDataExtractor.getCreativeId()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.PANGLE
    }

    override fun clear() {
        getMetaDataExtractor().reset()
    }

    override fun getCreativeType(): CreativeType {
        return getMetaDataExtractor().getMediaType()
    }

    override fun getAdContainer(): ViewGroup? {
        if (mediatorExtraData.adView is ViewGroup) {
            return mediatorExtraData.adView as ViewGroup?
        } else if (adFormat == AdFormat.BANNER && isPagBannerView(mediatorExtraData.adView)) {
            val bannerView = (mediatorExtraData.adView as PAGBannerAd).getBannerView()
            bannerView?.let {
                if (it is ViewGroup) {
                    return it
                }
            }
        }
        return null
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getAdListener(): Nothing? {
        return null
    }

    override fun resolveAdType(): AdType? {
        return when (adFormat) {
            // For these three formats the type comes from extracted metadata; any other format
            // uses the nativeFormatClass given to the constructor.
            AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED -> getMetaDataExtractor().getAdType()
            else -> nativeFormatClass
        }
    }

    @Synchronized
    override fun onAdLoaded(rootObject: Any?) {
        var loadedObject = rootObject
        // A PAGBannerAd is swapped for its banner view so that the extractor searches the rendered
        // view, not the ad object.
        if (adFormat == AdFormat.BANNER && isPagBannerView(rootObject)) {
            loadedObject = (rootObject as PAGBannerAd).getBannerView()
        }
        // A WeakReference does not keep the loaded object reachable, so the extractor cannot hold
        // the ad in memory.
        metaDataExtractor.findCreativeId(WeakReference(loadedObject))
    }

    override fun getAdPlacementId(): String? {
        return mediatorExtraData.placementId
    }

    override fun getBannerAdSize(): AdSizeConfig {
        return mediatorExtraData.getAdSize(AdFormat.BANNER)
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getMetaDataExtractor(): AdDataExtractor<Any?> {
        return metaDataExtractor
    }

    override fun destroy() {
        super.destroy()
        metaDataExtractor.release()
    }

    override fun getAdInfo(): Nothing? {
        return null
    }

    override fun getNativeAd(): Nothing? {
        return null
    }

    override fun getAdRequest(): Nothing? {
        return null
    }

    private fun isPagBannerView(adObject: Any?): Boolean {
        // The availability check runs first and short-circuits, so the type check is never
        // evaluated when the Pangle class cannot be loaded.
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && adObject is PAGBannerAd
    }

}
