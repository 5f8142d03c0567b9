/*
 * Reports whether an ad is a PubMatic bid event whose bid has won.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.openwrap.core.POBBidEvent

object PubmaticWinChecker {
    fun isWinningBid(ad: Any?): Boolean {
        return (ClassAvailability.isClassAvailable("com.pubmatic.sdk.openwrap.core.POBBidEvent") &&
                (ad as? POBBidEvent)?.bid?.hasWon() == true)
    }
}
