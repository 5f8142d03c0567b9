/*
 * Pulls an Amazon DTBAdResponse out of in-app bidding data by unwrapping the params down to
 * bidding, ad format and mediation ad unit id; a null at any step yields null.
 */
package p.haeg.adnetwork

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

internal object AmazonBidResolver {

    fun resolveBid(adNetworkParams: AdNetworkParams?): DTBAdResponse? {
        return adNetworkParams?.let {
            resolveBid(
                adNetworkParams.h(),
                adNetworkParams.i()
            )
        }
    }

    fun resolveBid(
        bidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): DTBAdResponse? {
        return mediatorExtraData?.let {
            resolveAmazonBid(
                bidding,
                mediatorExtraData.a(),
                mediatorExtraData.d()
            )
        }
    }

    fun resolveAmazonBid(
        bidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): DTBAdResponse? =
        if (ClassAvailability.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) {
            val amazonObject =
                bidding?.getAmazonObject(adFormat, mediationAdUnitId)
            if (amazonObject is DTBAdResponse)
                amazonObject
            else
                null
        } else {
            null
        }
}
