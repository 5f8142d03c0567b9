/*
 * Adapts a Facebook banner view for a mediator. It keeps only a weak reference to the view and
 * answers ad queries by asking the mediator's extra data first and the optional extractor second.
 * Lifecycle callbacks do nothing, and clearAll drops the view, the extra data and the extractor
 * together.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdViewWrapper(
    adView: Any,
    private val mediatorExtraData: MediatorExtraData,
    extractor: AdDataExtractor<*>?
) : BaseAdNetworkAdapter2(), AdViewInfoProvider {

    private var dataExtractor: AdDataExtractor<*>? = extractor

    /**
     * Weak, so the wrapper does not keep the ad view alive after the host drops it.
     */
    private val adViewRef = WeakReference(adView)

    override fun onAdLoaded(data: Any?) {}

    override fun onAdClicked() {}

    override fun onActivityChanged(activity: Activity) {}

    override val adDetailsOrNull: Nothing? get() = null

    override fun releaseExtractor() {
        // Asks the extractor to refresh; the extractor stays attached.
        dataExtractor?.refresh()
    }

    override val formatType: CreativeType
        get() = dataExtractor?.getMediaType() ?: super.formatType

    override val adContainer: ViewGroup?
        get() = mediatorExtraData.getContainer() as? ViewGroup

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId

    override val adType: AdType?
        get() = dataExtractor?.getAdType()

    override val adNetworkId: String?
        get() = dataExtractor?.getAdNetworkId()

    /**
     * Only a FacebookBannerMetaExtractor can supply a placement id; any other extractor, or none,
     * gives null.
     */
    override fun getAdPlacementId(): String? = (dataExtractor as? FacebookBannerMetaExtractor)?.getRequestId()

    override val mediatorAdId: String?
        get() = mediatorExtraData.getMediatorAdId()

    /**
     * Always requests the banner size, whatever the actual format.
     */
    override val adSize: AdSizeConfig
        get() = mediatorExtraData.getAdSize(AdFormat.BANNER)


    override val mediatorSdk: AdSdk
        get() = mediatorExtraData.mediatorSdk

    override val adSdk: AdSdk
        get() = AdSdk.FACEBOOK

    override val extractor: AdDataExtractor<*>?
        get() = dataExtractor

    override fun getCreativeId2(objectToSearch: Any?): String {
        // A blank mediator creative id counts as missing, so the extractor is asked next; if both
        // are absent, the result is an empty string.
        return mediatorExtraData.getCreativeId(mediatorSdk, adSdk)?.takeUnless { it.isBlank() }
            ?: dataExtractor?.getCreativeId() ?: ""
    }

    override fun clearAll() {
        adViewRef.clear()
        mediatorExtraData.clear()
        dataExtractor = null
    }

    override fun getAdInfoOrNull(): Nothing? = null
}
