/*
 * Wraps a BidMachine ad object as a mediated ad. Metadata queries are answered from the mediator's
 * extra data and content queries from the extractor. The ad is held only through the weak
 * reference set at construction, which onAdLoaded hands to the extractor. Release clears the base
 * state, then the extractor, then the extra data.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BidMachineMediatedAd(
    adObject: Any,
    private val classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private val extractor: AdDataExtractor<Any>,
    eventBus: EventBus,
) : BaseMediatedAd(classNameList, eventBus), AdContentData {

    init {
        setAdReference(WeakReference(adObject))
    }

    /**
     * No adapter version or additional info is reported for this network.
     */
    override fun getAdapterVersion(): Nothing? = null

    override fun getAdditionalInfo(): Nothing? = null

    override fun getSdkType(): AdSdk = AdSdk.BID_MACHINE

    override fun getExtractorName(): String? = extractor.adNetworkId

    /**
     * The name and the version both report the extractor's adNetworkId.
     */
    override fun getExtractorVersion(): String? = extractor.adNetworkId

    override fun getAdContext(): AdContext<*> = extractor

    override fun releaseExtractor() {
        extractor.dispose()
    }

    override fun getAdTypeValue(): AdType? {
        return extractor.getAdType()
    }

    override fun getExtraData(): String? {
        return mediatorExtraData.extraData
    }

    override fun getAdType(): CreativeType {
        return extractor.getMediaType()
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.getAdUnitId()
    }

    override fun getContainer(): ViewGroup? {
        return mediatorExtraData.getContainer() as? ViewGroup
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.getMediatorSdk()
    }

    /**
     * The callback argument is ignored; extraction reads the held reference and is skipped when
     * that is null.
     */
    override fun onAdLoaded(data: Any?) {
        this.getAdReference()?.let {
            extractor.extract(it)
        }
    }

    override fun getAdSize(): AdSizeConfig {
        return mediatorExtraData.getAdSize(adFormat)
    }

    /**
     * The search object is ignored; the creative ID is whatever adId the extractor currently
     * holds.
     */
    override fun findCreativeId(objectToSearch: Any?): String {
        return extractor.adId
    }

    override fun release() {
        super.release()
        extractor.release()
        mediatorExtraData.release()
    }
}
