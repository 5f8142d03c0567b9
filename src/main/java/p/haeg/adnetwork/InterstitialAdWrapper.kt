/*
 * Locates the real interstitial ad object behind the mediator and builds its adapter through
 * RewardedOrStandardAdapterFactory. For MAX, the params' ad object is replaced with the content
 * that AdMobRequestFactory finds. For LevelPlay or ironSource, it searches the adapter manager for
 * a matching UnityAds rewarded-video adapter and puts that ad's server data in the params. Each
 * path records in adObjectFound whether an object was found. release drops the factory, so
 * createAdapter returns null after that.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class InterstitialAdWrapper(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {


    var adapter: AdNetworkFactory2? = RewardedOrStandardAdapterFactory()


    init {
        setup()
    }

    /**
     * Reads serverData from an AdData field found in the object, and returns null when the class
     * is unavailable or no such field is found.
     */
    fun extractServerData(adObject: Any?): String? {
        return if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            ReflectionUtils.findFieldOfType(AdData::class.java, adObject, 0)?.serverData
        } else {
            null
        }
    }


    override fun createAdapter() = adapter?.createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getMaxAdObject()
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> getLevelPlayAdObject()
            else -> adNetworkParams.adObject
        }
    }

    override fun release() {
        adapter = null
        super.release()
    }

    fun getLevelPlayAdObject(): Any? {

        if (AdReflector.isLevelPlayAd(adNetworkParams.adObject)) {
            adNetworkParams.adObjectFound = true
            val ironSourceAdObject = findIronSourceAdObject()
            // From here on, the params hold the server data string instead of the mediated ad,
            // while the caller gets the located ad object.
            adNetworkParams.adObject = extractServerData(ironSourceAdObject)
            return ironSourceAdObject
        } else {
            adNetworkParams.adObjectFound = false
            return null
        }
    }


    fun getMaxAdObject(): Any? {
        val maxAdObject = AdMobRequestFactory.findAdContent(adNetworkParams.adObject)

        if (maxAdObject != null) {
            adNetworkParams.adObjectFound = true
            adNetworkParams.adObject = maxAdObject
        } else {
            adNetworkParams.adObjectFound = false
            adNetworkParams.adObject = null
        }

        return adNetworkParams.adObject
    }

    fun findIronSourceAdObject(): Any? {
        if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            // Without an ad id there is nothing to match the adapter keys against, so the search
            // ends.
            val adId = AdReflector.getAdInfo(adNetworkParams.adObject)?.adId ?: return null

            // Takes the first adapter entry whose key names this ad id and the UnityAds rewarded video
            return AdDataExtractor2.findObjectContaining(AdReflector.getAdapterManager(), adId, 0)
                ?.owner
                ?.let { it as Map<*, *> }
                ?.asSequence()
                ?.filter { entry ->
                    val key = entry.key.toString()
                    key.contains(adId) &&
                        key.contains("rewardedVideo-UnityAds") &&
                        AdReflector.isValidAdapter(entry.value)
                }
                ?.toList()
                ?.firstOrNull()
                ?.value
                ?.let { AdReflector.extractAdObject(it) }
        }
        return null
    }


    override fun getUnsupportedAd(): Nothing? = null
}
