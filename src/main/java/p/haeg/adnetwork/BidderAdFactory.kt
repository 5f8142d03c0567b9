/*
 * Builds a BidderAdapter only when the params carry bidder data and the bidder data provider
 * returns an ad object; if either is missing, it returns null. Before returning, it stores a new
 * BidderListener on the params, and that listener holds a weak reference to the ad object.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderAdFactory(private val bidderUUID: String) :
    AdNetworkFactory2 {
    override fun createAdInfoHolder(
        adNetworkParams: AdNetworkParams
    ): AdInfoHolder? {
        if (adNetworkParams.bidderData == null) return null

        val adData = BidderDataProvider.instance
            .getAdObject(adNetworkParams) ?: return null

        val bidderListener = BidderListener(
            adNetworkParams,
            bidderUUID
        )
        adNetworkParams.setBidderListener(bidderListener)

        bidderListener.setAdReference(WeakReference<Any>(adData))

        return BidderAdapter(adNetworkParams)
    }
}
