/*
 * Wraps an ad object delivered through a mediator and always reports AdSdk.ADMOB as its own SDK.
 * The ad unit, mediator id, size and mediator SDK all come from the MediatorExtraData. The ad
 * object is held only through a WeakReference, and the metadata extractor is cleared on
 * adObjectDestroy and dropped on release. Metadata extraction asks the extractor for a creative id
 * and falls back to the mediator's adapter version string when none is found.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.AdMetaDataExtractor
import java.lang.ref.WeakReference

internal class MediatorAdWrapper(
    adObject: Any?,
    networkClasses: List<String>?,
    eventBus: EventBus?,
    private val adFormat: AdFormat,
    private var mediatorData: MediatorExtraData,
    private var metaDataExtractor: AdMetaDataExtractor<Any>?
) : BaseMediatedAd(networkClasses, eventBus) {
    init {
        // Stored as a WeakReference, so this wrapper does not by itself keep the ad object from
        // being garbage collected.
        setAdView(WeakReference(adObject))
    }

    override fun release() {
        super.release()
        metaDataExtractor = null
        mediatorData.release()
    }

    override fun getSdk(): AdSdk {
        return AdSdk.ADMOB
    }

    override fun adObjectDestroy() {
        metaDataExtractor?.clear()
    }

    override fun getAdUnitId(): String {
        return mediatorData.getAdUnitId()
    }

    override fun getExtractorName(): String? {
        return metaDataExtractor?.getAdNetworkId()
    }

    override fun getAdapterVersion(): String? {
        return null
    }

    override fun getMediatorId(): String? {
        return mediatorData.getMediatorId()
    }

    override fun getAdSize(): AdSizeConfig {
        return mediatorData.getAdSize(adFormat)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorData.getMediatorSdk()
    }

    override fun getMetaDataExtractor(): AdMetaDataExtractor<Any>? {
        return metaDataExtractor
    }

    override fun onAdLoaded(data: Any?) {
        getAdView()?.let {
            metaDataExtractor?.onAdViewLoaded(it)
        }
    }

    // Mediators that pass the ad object themselves prefer it; others prefer the stored ad view object.
    private fun resolveSearchTarget(objectToSearch: Any?): Any? {
        return  if (
            mediatorData.getMediatorSdk() == AdSdk.LEVELPLAY ||
            mediatorData.getMediatorSdk() == AdSdk.IRONSOURCE ||
            mediatorData.getMediatorSdk() == AdSdk.MAX
        ) objectToSearch ?: getAdViewObject()
        else getAdViewObject() ?: objectToSearch

    }

    override fun extractMetaData(objectToSearch: Any?): String {
        val target = resolveSearchTarget(objectToSearch)
        // A missing extractor and an empty creative id are handled alike: both fall through to the
        // adapter version, and a null version yields an empty string.
        return (metaDataExtractor?.findCreativeId(target) ?: "")
            .ifEmpty { mediatorData.getAdapterVersion(getMediatorSdk(), getSdk()) ?: "" }
    }

    override fun getExtraData(): Void? = null
}
