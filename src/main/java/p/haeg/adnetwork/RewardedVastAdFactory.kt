/*
 * Picks the rewarded adapter from the data type that a rewarded-format holder reports.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedVastAdFactory : AdNetworkFactory {

    override fun createAd(adNetworkParams: AdNetworkParams): AdInfoHolder {
        val adDataHandler = AdDataHolder(AdFormat.REWARDED)
        adDataHandler.setView(WeakReference(adNetworkParams.adView))
        adNetworkParams.setHandler(adDataHandler)
        // VAST data goes to the Pubmatic adapter; any other type falls back to OpenWrap.
        return when (adDataHandler.getDataType()) {
            AdDataType.VAST -> PubmaticRewardedAdapter(adNetworkParams)
            else -> OpenWrapRewardedAdapter(adNetworkParams)
        }
    }
}
