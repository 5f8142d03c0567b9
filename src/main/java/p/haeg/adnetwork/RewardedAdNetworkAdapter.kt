/*
 * Rewarded-format adapter that picks the ad object by mediator. For the listed mediators it looks
 * up a Bigo RewardVideoAd inside the mediated ad through ReflectionUtils; for any other mediator
 * it returns the raw ad. It always creates a RewardedAdWrapper over the same params.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.RewardVideoAd

internal class RewardedAdNetworkAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkAdapter2() {

    override fun createAdWrapper(): RewardedAdWrapper {
        return RewardedAdWrapper(adNetworkParams)
    }

    override fun getNativeDetails(): Nothing? = null

    override fun getAdObject(): Any? {
        val sdk = adNetworkParams.getMediatorExtraData().mediatorSdk
        return when (sdk) {
            // MAX first runs AdNetworkHelper.initialize on the params, then performs the same
            // lookup as the other listed mediators.
            AdSdk.MAX -> createBigoRewardedAdAfterInit()
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> createBigoRewardedAd()
            else -> adNetworkParams.getAd()
        }
    }

    private fun createBigoRewardedAd(): Any? {
        // Without the Bigo class on the classpath, the lookup is skipped and null is returned.
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            Logger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            return null
        }
        val rewardConfig =
            AdConfigRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedConfig
        // The md value from the registry's Bigo rewarded config is passed to findObject along with
        // the mediated ad.
        val rewardVideoAd = ReflectionUtils.findObject(
            ReflectionId.BIGO_REWARDED_OBJECT, RewardVideoAd::class.java,
            adNetworkParams.getAd(), rewardConfig.getObjectDetails().getMd()
        )
        return rewardVideoAd
    }

    private fun createBigoRewardedAdAfterInit(): Any? {
        // Initialization runs before the class check, so it happens even when the Bigo class is
        // absent.
        AdNetworkHelper.initialize(adNetworkParams)
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            Logger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            return null
        }
        val rewardConfig =
            AdConfigRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedConfig
        val rewardVideoAd = ReflectionUtils.findObject(
            ReflectionId.BIGO_REWARDED_OBJECT, RewardVideoAd::class.java,
            adNetworkParams.getAd(), rewardConfig.getObjectDetails().getMd()
        )
        return rewardVideoAd
    }
}
