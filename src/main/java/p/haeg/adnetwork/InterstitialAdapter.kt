/*
 * Adapts interstitial ads: createAdapter builds the model through InterstitialAdFactory, and
 * resolveAd picks the object to inspect by mediating SDK. AdMob, GAM and MAX go through
 * AdSelector; IronSource reaches a BidMachine interstitial inside the mediator's adapters by
 * reflection and registers it; any other SDK gets the raw ad.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import io.bidmachine.BidMachineAd

internal class InterstitialAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {

    override fun createAdapter(): AdInfoHolder {
        return InterstitialAdFactory().create(adNetworkParams)
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.ADMOB -> AdSelector.selectAd(AdFormat.INTERSTITIAL, adNetworkParams.ad)
            AdSdk.GAM -> AdSelector.selectAd(AdFormat.INTERSTITIAL, adNetworkParams.ad)
            AdSdk.MAX -> AdSelector.selectAd(AdFormat.INTERSTITIAL, adNetworkParams.ad)
            AdSdk.IRONSOURCE -> getBidMachineInterstitial()
            else -> adNetworkParams.ad
        }
    }

    override fun getNoAd() = null

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    private fun getBidMachineInterstitial(): Any? {
        // Finds a BidMachine-named object inside the ad, reads its mAdUnitAdapters map and takes
        // the interstitial entry; a miss at any step returns null.
        val interstitialAdapter = adNetworkParams.ad?.let {
            ReflectionUtils.findByClassName(
                it,
                "BidMachine",
                4
            )
        }?.let {
            ReflectionFieldReader.getFieldValue(
                it.value,
                "mAdUnitAdapters",
                Map::class.java
            )
        }?.get(IronSource.AD_UNIT.INTERSTITIAL) ?: return null
        // A BidMachineAd found in mInterstitialAd is registered under the ad unit id when one
        // exists; if none is found, the original ad is returned.
        return ReflectionFieldReader.getFieldValueAtLevel(
            interstitialAdapter, "mInterstitialAd", 0, BidMachineAd::class.java
        )?.also {
            adNetworkParams.mediatorExtraData.adUnitId?.let { adUnitId ->
                ioAdAdapter.setAdAdapters(mapOf(adUnitId to it))
            }
        } ?: adNetworkParams.ad
    }

}
