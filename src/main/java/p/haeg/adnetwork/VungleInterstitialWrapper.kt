/*
 * Finds the Vungle interstitial object behind the mediator and builds its adapter through
 * InterstitialAdapterFactory. For MAX, AdMob, GAM, AdMost and Gravite, it asks VungleAdProvider
 * for the ad. For ironSource, it looks up the placement id in a cached placement map. It refills
 * that cache by reflection on the mediation's interstitial adapter when the cache is empty or
 * lacks the placement.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource.AD_UNIT

class VungleInterstitialWrapper(override val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {
    override fun createAdapter() = InterstitialAdapterFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        val adSdk = adNetworkParams.mediatorExtraData.mediatorSdk
        return when (adSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE ->
                VungleAdProvider.createVungleAd(
                    adNetworkParams.adObject,
                    AdFormat.INTERSTITIAL,
                    ReflectionId.VUNGLE_INTERSTITIAL_OBJECT

                )

            AdSdk.IRONSOURCE -> getCachedAdObject()

            else -> adNetworkParams.adObject
        }
    }

    fun getCachedAdObject(): Any? {
        // An empty map counts as no cache, so the reflective search runs again.
        val cachesMap = cache.placementAds?.takeIf { it.isNotEmpty() }

        return cachesMap
            ?.let { it[adNetworkParams.mediatorExtraData.placementId] ?: findVungleAdObject() }
            ?: findVungleAdObject()
    }


    fun findVungleAdObject(): Any? {
        val vungleInstance = adNetworkParams.adObject
            ?.let { ReflectionUtils.findByClassName(it, "Vungle", 4) }
            ?: return null

        val adAdapters = ReflectionFieldReader.readField(
            vungleInstance.value,
            "mAdUnitAdapters",
            Map::class.java
        ) ?: return null


        // Prefers the placement-to-ad map and falls back to the listener map when the first is
        // missing or empty.
        val interstitialAd = getInterstitialField(
            adAdapters,
            "mPlacementToInterstitialAd"
        )
            ?.takeIf { it.isNotEmpty() } ?: getInterstitialField(
            adAdapters,
            "mInterstitialPlacementToListenerMap"
        )
        @Suppress("UNCHECKED_CAST")
        cache.placementAds = interstitialAd as Map<String, Any>?
        return (cache.placementAds?.let {
            // When the placement is not in the map, the mediated ad object itself is returned.
            it[adNetworkParams.mediatorExtraData.placementId]
                ?: return adNetworkParams.adObject
        }) ?: adNetworkParams.adObject
    }

    fun getInterstitialField(map: Map<*, *>, fieldName: String): Map<*, *>? {
        map[AD_UNIT.INTERSTITIAL]
            ?.let {
                return ReflectionFieldReader.readFieldWithDepth(it, fieldName, 1, Map::class.java)
            }
        return null
    }


    override fun getUnsupportedAd(): Nothing? = null
}
