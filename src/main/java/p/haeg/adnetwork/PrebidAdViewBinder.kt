/*
 * Finds the Prebid bid response id carried by a mediated ad object and hands it, with the view, to
 * parseBidResponse.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class PrebidAdViewBinder(adNetworkParams: AdNetworkParams) :
    PrebidBidParser(adNetworkParams) {

    override fun bindAdView(adView: WeakReference<Any>) {
        try {
            // Runs only while extractorType is still UNKNOWN; a cleared reference, a missing id or
            // any exception ends the call without changes.
            if (extractorType == AdDataType.UNKNOWN) {
                adView.get()?.let {
                    val sdk = adNetworkParams.mediatorExtraData.mediatorSdk
                    // MAX mediation reads the id through getUncacheableValue under its own key;
                    // every other mediator reads it through getPrebidBundleValue.
                    val extraBidResponseId = when (sdk) {
                        AdSdk.MAX -> {
                            getUncacheableValue(it, "PrebidMaxMediationAdapterExtraResponseId")
                        }

                        else -> {
                            getPrebidBundleValue(
                                it,
                                "PrebidInterstitialAdapterExtraId"
                            )
                        }

                    }
                    extraBidResponseId?.let { parseBidResponse(adView, extraBidResponseId) }
                }
            }
        } catch (e: Exception) {
        }
    }
}
