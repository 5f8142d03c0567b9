/*
 * Adapts a Nimbus banner to the base adapter with a BANNER request, no class names, and the
 * mediator SDK and unit ID from the params. Construction sets up the core loaders and seeds
 * metaDataHolder from the extractor's metadata. On load, the in-app bidding object goes to the
 * base class instead of the view, and the Nimbus response is searched for a WebView.
 * createMetaData builds a NimbusMediatedAd from that bidding object and ignores adView.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        AdNetworkConfig(
            AdRequestConfig(
                adNetworkParams.adType,
                adNetworkParams.eventBus,
                AdSdk.NIMBUS,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                null
            )
        ),
        false
    ) {

    init {
        setupCoreLoaders(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
        metaDataHolder.update(
            adNetworkParams.metaDataExtractor?.getMetaData()
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        // The verification status tells callers not to wait for verification.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Without in-app bidding, the base load handling and the WebView search are both skipped.
        val inAppBidding = adNetworkParams.inAppBidding ?: return
        super.onAdLoaded(inAppBidding)
        val response = NimbusResolver.getNimbusResponse(adNetworkParams)
        // The value 10 is passed as-is to the response search, and any match goes to
        // searchResultHandler.
        NetworkDecisionHelper.searchInResponse(
            WebView::class.java,
            response,
            10,
            searchResultHandler::handle
        )
    }

    override fun onAdViewCleanup(view: Any?) {
    }

    override fun createMetaData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val inAppBidding = adNetworkParams.inAppBidding
        adContentData = if (inAppBidding != null) {
            NimbusMediatedAd(
                inAppBidding,
                adNetworkParams.metaDataExtractor as NimbusMetaDataExtractor,
                mediatorExtraData,
                AdType.NATIVE_BANNER_AD,
                eventBus
            )
        } else {
            // Any earlier content data is cleared when there is no bidding object.
            null
        }
    }
}
