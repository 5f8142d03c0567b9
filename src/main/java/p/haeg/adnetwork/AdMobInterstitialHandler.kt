/*
 * Picks the object to report for an AdMob interstitial based on which mediator wrapped it, and
 * records any bidding data it finds into params. With MAX, ADMOST or GRAVITE it searches the
 * wrapper by reflection for a Google InterstitialAd. With IronSource or LevelPlay it reads the
 * adapter's ad unit maps and looks up the ad unit id. It caches the map it reads in adUnitMap so
 * later lookups skip reflection. Any other mediator gets params.ad unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.IronSource.AD_UNIT

/**
 * Handles AdMob (Google) interstitial ad path.
 * Extracts actual ad objects from various mediators and applies bidding data.
 */
internal class AdMobInterstitialHandler(override val params: AdNetworkParams) : AdNetworkAdapter() {
    override fun createAdapter(): AdInfoHolder = AdNetworkAdapterFactory().create(params)
    override fun resolveAd(): Any? {
        val sdk = params.mediatorExtraData.mediatorSdk

        // For example, MAX goes to the reflective search, LEVELPLAY goes to the adapter maps, and
        // ADMOB falls through and returns the ad as given.
        return when (sdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> resolveInterstitialAd()

            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> resolveIronSourceAd()

            else -> params.ad
        }
    }

    /**
     * The zone path wins whenever it applies. The early return means ad unit matching is never
     * tried for a zone-based ad, even when biddingState is null or already consumed.
     */
    fun loadZone() {
        if (AdReflector.supportsBidding(params.ad) && AdReflector.isZoneBased(params.ad)) {
            params.biddingState?.let {
                // A consumed bidding state leaves params untouched, so one bidding result is not
                // applied twice.
                if (!it.isConsumed()) {
                    applyBiddingData(
                        AdReflector.findBiddingData(
                            params.ad,
                            "zoneId",
                            ::isCorrectAdData,
                        ),
                    )
                }
            }
            return
        }
        if (AdReflector.matchesAdUnit(params.ad, params.mediatorExtraData.adUnitId)) {
            applyBiddingData(AdReflector.extractBiddingData(params.ad))
        }
    }

    // ---------------------------------------------------------
    // Resolve Methods
    // ---------------------------------------------------------

    private fun resolveIronSourceAd(): Any? {
        // For a wrapped ad, the inner AdMob network ad is located first and zone loading is
        // skipped.
        return if (AdReflector.isWrapped()) {
            resolveAdFromAdapter(AdReflector.findNetworkAd(params.ad, AdSdk.ADMOB))
        } else {
            // A zone request applies its bidding data first and then resolves through the adapter
            // like any other request.
            if (params.isZoneRequest()) loadZone()
            resolveAdFromAdapter(params.ad)
        }
    }

    /**
     * When the Google class is missing, this returns params.ad instead of null. The search depth
     * comes from the config's md and is 0 when no config is registered.
     */
    private fun resolveInterstitialAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) return params.ad
        return ReflectionUtils.findObject(
            ReflectionId.ADMOB_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            params.ad,
            getAdMobConfig()?.interstitialDetails()?.md ?: 0,
        )
    }

    /**
     * The safe cast yields null when the registry holds another config type, and callers then fall
     * back to their default depths.
     */
    private fun getAdMobConfig(): AdMobInterstitialConfig? {
        return AdConfigRegistry.getInstance().getConfig(
            AdSdk.ADMOB,
            AdFormat.INTERSTITIAL,
        ) as? AdMobInterstitialConfig
    }

    /**
     * Accepts a candidate when it equals either the ad unit id or the network ad id.
     */
    private fun isCorrectAdData(adDataIdentification: String?): Boolean =
        adDataIdentification == params.mediatorExtraData.adUnitId ||
            adDataIdentification == params.mediatorExtraData.adNetworkAdId

    /**
     * Storing the map lets the next resolveAdFromAdapter call answer from getCachedAd. When the ad
     * unit id is not a key, params.ad is returned instead.
     */
    private fun resolveFromMap(data: Map<*, *>): Any? {
        @Suppress("UNCHECKED_CAST")
        adUnitMap = data as? Map<String, Any?>
        return getCachedAd() ?: params.ad
    }

    /**
     * Order of lookup: the cached map, then the AdMob adapter holder (depth md, default 8), then
     * the interstitial entry of mAdUnitAdapters. Within that entry it tries a non-empty
     * mAdUnitIdToAd map first and the listener map second. The result is null if the ad or the
     * holder is absent.
     */
    private fun resolveAdFromAdapter(ad: Any?): Any? {
        if (adUnitMap != null) {
            getCachedAd()?.let { return it }
        }

        return ad?.let { adObject ->
            val config = getAdMobConfig()?.mediationDetails()
            ReflectionUtils.findAdapterHolder(adObject, "AdMob", config?.md ?: 8)?.let { holder ->
                ReflectionFieldReader.readField(holder.target, "mAdUnitAdapters", Map::class.java)
                    ?.get(AD_UNIT.INTERSTITIAL)
                    ?.let { unitAdapters ->
                        ReflectionFieldReader.readFieldDeep(unitAdapters, "mAdUnitIdToAd", 2, Map::class.java)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { map -> resolveFromMap(map)?.let { return it } }

                        // This is reached only when no ad map was found, the map was empty, or
                        // resolving from it produced null.
                        return unwrapListenerAd(unitAdapters)
                    }
            }
        }
    }

    /**
     * Resolving from the listener map also replaces adUnitMap with that map.
     */
    private fun unwrapListenerAd(adapter: Any): Any? {
        return ReflectionFieldReader.readFieldDeep(
            adapter,
            "mAdUnitIdToListener",
            2,
            Map::class.java,
        )?.let { map -> resolveFromMap(map) }
    }

    /**
     * When ads are wrapped, the stored value is passed through unwrap before it is returned.
     */
    private fun getCachedAd(): Any? =
        if (AdReflector.isWrapped()) {
            AdReflector.unwrap(adUnitMap?.get(params.mediatorExtraData.adUnitId))
        } else {
            adUnitMap?.get(params.mediatorExtraData.adUnitId)
        }

    /**
     * The flag and the data are always set together. A null input clears both, so data from an
     * earlier load does not remain. The block itself always yields null.
     */
    private fun applyBiddingData(biddingData: Any?): Any? = ReflectionRunner.runSafely {
        if (biddingData != null) {
            params.setBiddingDataFound(true)
            params.setBiddingData(biddingData)
        } else {
            params.setBiddingDataFound(false)
            params.setBiddingData(null)
        }

        null
    }

    /**
     * This handler hands bidding data over through params rather than through this getter.
     */
    override fun getBiddingData() = null
}
