/*
 * Adapts rewarded ads: createAdapter builds the model through RewardedAdFactory, and resolveAd
 * picks, per mediating SDK, how to reach the underlying ad object. MAX, ADMOST and GRAVITE read an
 * AdMob RewardedAd through a reflection id and the configured md. IRONSOURCE and LEVELPLAY use
 * getBidRewardedAd, which either records bidding data and returns a UnityAds inner ad from the
 * LevelPlay adapter repository, or walks AdMob adapter maps to an ad. The reflection paths return
 * null when a required class is absent; other SDKs get the raw ad.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

internal class RewardedAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {

    override fun createAdapter(): AdInfoHolder {
        return RewardedAdFactory().create(adNetworkParams)
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.MAX -> getAdMobRewardedAd()
            AdSdk.IRONSOURCE -> getBidRewardedAd()
            AdSdk.ADMOST -> getAdMobRewardedAd()
            AdSdk.GRAVITE -> getAdMobRewardedAd()
            AdSdk.LEVELPLAY -> getBidRewardedAd()
            else -> adNetworkParams.ad
        }
    }

    override fun getNoAd() = null

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    private fun getAdMobRewardedAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) return null
        val adMobRewardedDetails =
            AdConfigRegistry.getInstance().getAdConfig(AdSdk.ADMOB, AdFormat.REWARDED) as AdMobRewardedConfig
        return ReflectionUtils.getByRefId(
            ReflectionId.ADMOB_REWARDED_OBJECT,
            RewardedAd::class.java,
            adNetworkParams.ad,
            adMobRewardedDetails.details?.md
        )
    }

    private fun getBidRewardedAd(): Any? {
        // With bidding on, bid data is refreshed only for unresolved content whose ad is a bidding
        // loader, and the IronSource ad is resolved either way.
        return if (adNetworkParams.isBidEnabled) {
            val adContent = adNetworkParams.adContent
            if (adContent != null && !adContent.isResolved && LevelPlayHelper.isBiddingLoader(adNetworkParams.ad)) {
                // Takes the zoneId value whose identification matches the ad unit id or its compat
                // form.
                val biddingData = LevelPlayHelper.filterAndExtractValueBy(
                    adNetworkParams.ad,
                    "zoneId"
                ) { isCorrectAdData(it) }
                requestBiddingAd(biddingData)
            }
            getIronSourceRewardedAd()
        } else {
            getAdMobRewardedAdUnit(LevelPlayHelper.findValueBy(adNetworkParams.ad, AdSdk.ADMOB))
        }
    }

    private fun requestBiddingAd(biddingData: Any?) =
        ReflectionRunner.runSafely<Any?> {
            // Found data sets the flag and stores it; null clears both, and the block yields null
            // so no ad comes from this call.
            biddingData?.let {
                adNetworkParams.setBiddingFlag(true)
                adNetworkParams.bidData = it
            } ?: run {
                adNetworkParams.setBiddingFlag(false)
                adNetworkParams.bidData = null
            }
            null
        }


    private fun getIronSourceRewardedAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper"))
            return null
        // Maps the LevelPlay ad id to its adapter container in the repository, keeps entries whose
        // key holds both the id and the UnityAds rewarded marker and whose value is an inner ad
        // loader, and unwraps the first.
        return LevelPlayHelper.getLevelPlayAdInfo(adNetworkParams.ad)?.adId?.let { adId ->
            AdDataExtractor2.findValue(LevelPlayHelper.getAdapterRepository(), adId, 0)
                ?.container
                ?.let { adapterList ->
                    // First registered rewarded UnityAds adapter for this ad id
                    val entry = (adapterList as Map<*, *>).asSequence().filter {
                        it.key.toString().contains(adId) &&
                            it.key.toString().contains("rewardedVideo-UnityAds") &&
                            LevelPlayHelper.isSdkInnerAdLoader(it.value)
                    }.toList().firstOrNull()
                    LevelPlayHelper.getInnerAd(entry?.value)
                }
        }
    }

    private fun getAdMobRewardedAdUnit(rewardedAd: Any?): Any? {
        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter"))
            return null
        // Two hops: the AdMob mediator's rewarded adapter, then a BaseAdAdapter found in its
        // listener's ad, whose own rewarded adapter holds mAdUnitIdToAd; the first map value is
        // returned without matching the ad unit id.
        return getRewardedAdapter(rewardedAd)?.let {
            getRewardedAdapter(
                ReflectionUtils.findByType(
                    BaseAdAdapter::class.java,
                    getAdUnitListenerAd(it),
                    0
                )
            )
        }?.let {
            ReflectionFieldReader.getFieldValueAtLevel(it, "mAdUnitIdToAd", 0, Map::class.java)
        }?.values?.firstOrNull()
    }

    private fun isCorrectAdData(adDataIdentification: String?) =
        adDataIdentification == adNetworkParams.mediatorExtraData.adUnitId || adDataIdentification == adNetworkParams.mediatorExtraData.adUnitIdCompat

    private fun getAdUnitListenerAd(adapter: Any?): Any? {
        // Reads mAdUnitIdToListener at level 2 and uses only the first listener in it.
        val multipleAdapters =
            ReflectionFieldReader.getFieldValueAtLevel(adapter, "mAdUnitIdToListener", 2, Map::class.java)

        return multipleAdapters?.values?.firstOrNull()?.let { entry ->
            LevelPlayHelper.getListenerAd(entry)
        }
    }

    private fun getRewardedAdapter(ad: Any?): Any? {
        val mediatorAdapter = ad?.let { ReflectionUtils.findByClassName(it, "AdMob", 0) }
            ?.let { ReflectionFieldReader.getFieldValue(it.value, "mAdUnitAdapters", Map::class.java) }
        // Null when no AdMob-named object or adapter map is found, or the map has no
        // rewarded-video entry.
        return mediatorAdapter?.get(IronSource.AD_UNIT.REWARDED_VIDEO)
    }

}
