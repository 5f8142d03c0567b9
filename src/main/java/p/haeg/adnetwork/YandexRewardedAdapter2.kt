/*
 * Adapts Yandex rewarded ads to the shared BaseAdNetworkAdapter flow. The companion's
 * createAdParams runs as a super-constructor argument, so the AdConfig4 with its player finder
 * exists before the init block loads the registry config and calls setupPlayer. createPlayer
 * builds a YandexAdLoader from the ad view, mediator data and extractor, onReset refetches the
 * registry config, and onActivity forwards a non-null activity on the event bus.
 */
package p.haeg.adnetwork

import M6.S
import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class YandexRewardedAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, Factory.createAdParams(adNetworkParams), false) {
    var yandexRewardedAd: YandexRewardedConfig? = null
    init {
        loadRewardedAd()
        setupPlayer(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun createPlayer(adView: Any?, mediatorExtraData: MediatorExtraData?) {

        if (adView == null || mediatorExtraData == null) return

        // The loader needs the ad context as an AdDataExtractor; any other context, or a null view
        // or mediator data, leaves adLoader unchanged.
        val adDataExtractor = adNetworkParams.adContext as? AdDataExtractor<*> ?: return
        val availableAdapters = adConfig4?.adConfig?.adapters

        adLoader = YandexAdLoader(
            adView = adView,
            availableAdapters = availableAdapters,
            adFormat = AdFormat.REWARDED,
            mediatorExtraData = mediatorExtraData,
            extractor = adDataExtractor,
            eventBus = eventBus
        )
    }
    
    override fun onActivity(activity: Activity?) {
        super.onActivity(activity)
        if (activity != null) {
            eventBus.post(Event.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun onReset() {
        super.onReset()
        loadRewardedAd()
    }

    override val verificationStatus: VerificationStatus
        get() = VerificationStatus.DO_NOT_WAIT

    private fun loadRewardedAd() {
        // as? leaves yandexRewardedAd null when the registry has no entry or holds a different
        // config type.
        yandexRewardedAd = AdConfigRegistry.instance.getConfig(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexRewardedConfig
    }

    override fun bindView(view: Any?) {
        attachView(view)
    }

    companion object Factory {
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerViewFinder {
            // The player is fixed to Yandex, rewarded format and VAST data, and the audio track
            // ReflectionId is passed both as the enum and as its name string.
            return PlayerViewFinder(
                PlayerParams(
                    AdSdk.YANDEX,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.coroutineScope,
                    ReflectionId.YANDEX_REWARDED_AUDIO_TRACK,
                    S.a,
                    R6.n_2.a,
                    ReflectionId.YANDEX_REWARDED_AUDIO_TRACK.name,
                    PlayerConfigOwner.AD
                )
            )
        }

        fun createAdParams(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdConfig(
                    
                    adNetworkConfig = adNetworkParams.adNetworkConfig,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.YANDEX,
                    adActivityClass = K0.e.v(
                        "com.yandex.mobile.ads.common.AdActivity"
                    ),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerParams = createPlayerParams(
                        adNetworkParams
                    )
                )
            )
        }
    }
}
