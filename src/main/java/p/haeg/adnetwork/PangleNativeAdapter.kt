/*
 * Wraps a Pangle native ad into the shared native pipeline. It derives a tag id from the ad's
 * media extras and picks the ad type from the media type.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

class PangleNativeAdapter(mediationParams: MediationParams) : BaseNativeAdapter<PAGNativeAd>(mediationParams, null) {
    override fun getContentDetails(nativeAd: PAGNativeAd, extractedData: JSONObject?): AbTestRequestOptions {
        // A missing or non-string `tag_id` gives a null id.
        return AbTestRequestOptions(nativeAd.mediaExtraInfo?.get("tag_id") as? String, adNetwork.getAdType())
    }

    override fun loadNativeAd(nativeAd: PAGNativeAd) {
       // Only video media becomes NATIVE_VAST; all other media types map to NATIVE_AD.
       val adType = if (nativeAd.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) AdType.NATIVE_VAST else AdType.NATIVE_AD
        // Each load gets a fresh status and a new BannerAdNetwork, replacing any earlier ones.
        nativeStatus = NativeStatus()
        adNetwork = BannerAdNetwork(
            MediatorExtraData(
                mediatorSdk = AdSdk.PANGLE,
                _sdkInstance = nativeAd,
                adFormat = AdFormat.NATIVE,
                adUnitId = nativeAd.mediaExtraInfo?.get("tag_id") as? String,
            ), adType, AdFormat.NATIVE, NativeAdWrapper(nativeAd), null, eventBus
        )
    }

    override fun getAdView(): Nothing? {
        return null
    }
}
