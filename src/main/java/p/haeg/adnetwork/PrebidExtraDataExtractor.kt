/*
 * Looks up a response ID on the ad object, chosen by mediator, and passes it to parseBidResponse,
 * but only while dataType is UNKNOWN. Any exception ends the attempt and leaves the state
 * unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidExtraDataExtractor(adNetworkParams: AdNetworkParams) :
    PrebidBidParser(adNetworkParams) {

    override fun extractCreativeId(adView: WeakReference<Any>) {
        try {
            if (dataType == AdDataType.UNKNOWN) {
                val creativeId = adView.get()?.let {
                    when (adDetails.mediatorExtraData.mediatorSdk) {
                        // MAX mediation reads an uncacheable value; every other mediator reads a
                        // Prebid bundle value.
                        AdSdk.MAX -> it.getUncacheableValue("PrebidMaxMediationAdapterExtraResponseId")
                        else -> {
                            it.getPrebidBundleValue("PrebidBannerAdapterExtraId")
                        }
                    }
                }

                creativeId?.let{
                    parseBidResponse(adView, it)
                }
            }
        } catch (e: Exception) {
        }
    }

}
