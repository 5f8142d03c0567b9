/*
 * Picks the adapter for a BidMachine rewarded ad. With no rewarded config in the registry it
 * returns the fallback adapter. Otherwise it stores BidMachineAdData, holding a weak reference to
 * the ad object, in the params, and returns the rewarded adapter only when that data is valid.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdapterFactory : AdNetworkFactory {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult {
        val format = AdFormat.REWARDED
        val rewardedConfig = AdConfigRegistry.getInstance()
            .getConfig(AdSdk.BID_MACHINE, format) as? AdNetworkConfig3

        if (rewardedConfig == null) {
            return BidMachineFallbackAdapter(adNetworkParams)
        }
        val bidMachineAdData = BidMachineAdData(format, rewardedConfig)
        bidMachineAdData.setAdReference(WeakReference(adNetworkParams.adObject))
        adNetworkParams.adData = bidMachineAdData
        if (bidMachineAdData.isValid()) {
            return BidMachineRewardedAdapter(adNetworkParams)
        }
        return BidMachineFallbackAdapter(adNetworkParams)
    }
}
