/*
 * Presents a myTarget ad object as mediated ad content. The object is held weakly. Creative, media
 * and type questions go to the extractor, and unit ID, size, view and mediator questions go to
 * mediatorExtraData. onAdLoaded starts extraction from the held reference, onAdShown forwards to
 * the extractor, and onCleanupAd runs base cleanup before releasing the extractor and the extra
 * data.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MyTargetMediatedAd(
    adObject: Any,
    classNameList: List<String>?,
    val adFormat: AdFormat,
    val mediatorExtraData: MediatorExtraData,
    var extractor: MyTargetMetaDataExtractor,
    eventBus: EventBus
) :
    BaseMediatedAd(classNameList, eventBus), AdContentData {

    init {
        setAdReference(WeakReference(adObject))
    }

    override fun onCleanupAd() {
        super.onCleanupAd()
        extractor.release()
        mediatorExtraData.release()
    }

    override fun onAdLoaded(data: Any?) {
        // Nothing is extracted when no ad reference is set.
        getAdReference()?.let { extractor.extractMetaData(it) }
    }

    override fun onAdShown() {
        extractor.onAdShown()
    }

    override fun getSdk(): AdSdk {
        return AdSdk.MYTARGET
    }

    override fun getMediaType(): CreativeType {
        return extractor.getMediaType()
    }

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun getAdFormatType(): AdType {
        return extractor.getAdType()
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getAdUnitIdOrNull(): String? {
        return mediatorExtraData.adUnitIdOrNull
    }

    override fun getAdSize(): AdSizeConfig {
        return mediatorExtraData.getAdSize(adFormat)
    }

    /**
     * The argument is ignored; the answer always comes from the extractor.
     */
    override fun findCreativeId(objectToSearch: Any?): String = extractor.getCreativeId()

    /**
     * Returns the extractor's network ID, not the value from getCreativeId.
     */
    override fun getCreativeId(): String? = extractor.getAdNetworkId()

    override fun getMetaDataExtractor(): AdContext<*> {
        return extractor
    }

    override fun getAdView(): ViewGroup? {
        // Yields null when the stored view is not a ViewGroup.
        return mediatorExtraData.adView as? ViewGroup
    }

    override fun getAdData(): Nothing? {
        return null
    }

    override fun getAdDetails(): Nothing? {
        return null
    }

    override fun getAdInfo(): Nothing? {
        return null
    }

}
