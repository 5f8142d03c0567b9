/*
 * Yandex rewarded adapter that delegates building its AdapterResult to YandexAdNetworkFactory and
 * supplies no ad view. For ads mediated through AdMob, GAM, MAX, AdMost or Gravite, it searches
 * the mediator's ad object for the Yandex RewardedAd by reflection. For other mediators the ad
 * object is returned unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

/**
 * Adapter for collecting data from Yandex rewarded ads.
 */
internal class YandexRewardedAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkAdapter2() {

    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdapter(): AdapterResult {
        return YandexAdNetworkFactory().createAdNetwork(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getRewardedAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun getAdView(): Nothing? {
        return null
    }

    private fun getRewardedAd(): Any? {
        val classAvailability = ClassAvailability.isClassAvailable(
            "com.yandex.mobile.ads.rewarded.RewardedAd"
        )
        // Without the Yandex class on the classpath this returns null, rather than falling back to
        // the params' ad object.
        if (!classAvailability) {
            return null
        }
        val config = AdConfigRegistry
            .getInstance().getConfig(
                AdSdk.YANDEX,
                AdFormat.REWARDED
            ) as YandexRewardedConfig
        val rewardedAd = ReflectionUtils.findObjectByDecision(
            ReflectionId.YANDEX_REWARDED_OBJECT,
            RewardedAd::class.java,
            getAdNetworkParams().adObject,
            config.adObjectConfig.md
        )
        // When the reflective search finds nothing, the mediator's ad object is used instead.
        return rewardedAd ?: getAdNetworkParams().adObject
    }
}
