/*
 * Finds a Prebid extra id on the ad view and passes it to parseBidResponse, but only while the
 * extractor type is still UNKNOWN. Under MAX mediation the id is searched as a response id,
 * otherwise as an extra id. Any exception is swallowed, leaving nothing parsed.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class PrebidExtraIdChecker(adNetworkParams: AdNetworkParams) :
    PrebidBidParser(adNetworkParams) {
    override fun resolveExtraId(adNetworkView: WeakReference<Any>) {
        try {
            if (extractorType() == AdDataType.UNKNOWN) {
                var extraId: String? = null
                adNetworkView.get()?.let {
                    extraId =
                        when (adNetworkParams().mediatorExtraData.mediatorSdk) {
                            AdSdk.MAX -> findResponseId(it, "PrebidMaxMediationAdapterExtraResponseId")
                            else -> findExtraId(it, "PrebidRewardedAdapterExtraId")
                        }
                }

                extraId?.let {
                    parseBidResponse(adNetworkView, it)
                }
            }
        } catch (e: Exception) {
            // The extra id stays unresolved
        }
    }
}
