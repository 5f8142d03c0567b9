/*
 * Rewarded ad adapter that normally hands back the params' own ad data and never has an ad view.
 * Under LevelPlay or IronSource mediation it instead finds the matching Fyber rewarded entry in a
 * reflected ad cache and converts it to ad info, or yields null when nothing matches.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class FyberRewardedAdNetwork(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkAdapter() {

    override fun createRewardedHandler() = RewardedHandlerFactory().create(adNetworkParams)

    override fun resolveAdData() = when (adNetworkParams.config.sdk) {
        AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
            getLevelPlayAdData()
        }
        else ->
            adNetworkParams.adData
    }

    private fun getLevelPlayAdData(): Any? {
        // Without this class on the classpath the reflective lookup is skipped and the result is
        // null.
        if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            AdReflector.getLevelPlayAdInfo(adNetworkParams.adData)?.adId?.let { adId ->
                AdDataExtractor.extract(
                    cacheData = AdReflector.adCache,
                    key = adId,
                    0
                )?.data?.let { it as Map<*, *> }?.asSequence()
                    ?.filter {
                        // An entry is kept only if its key contains both the ad id and
                        // "rewardedVideo-Fyber" and its value passes isAdEntry; the first such
                        // entry is converted.
                        val (k, v) = it
                        k.toString().contains(adId) && k.toString()
                            .contains("rewardedVideo-Fyber") && AdReflector.isAdEntry(v)
                    }
                    ?.toList()
                    ?.firstOrNull()?.let {
                        return AdReflector.toAdInfo(it)
                    }
            }
        }
        return null
    }

    override fun resolveAdView(): Void? = null

}
