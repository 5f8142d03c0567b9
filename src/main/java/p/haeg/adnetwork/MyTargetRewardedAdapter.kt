/*
 * Adapts a myTarget rewarded ad: the companion builds the request config before the instance
 * exists, picking a player adapter from the detected SDK version, and the init block hands the ad
 * object to initAdView. Binding creates a metadata extractor from the shared rewarded config in
 * sdk, stores it as the ad context and wraps the view in a mediated ad state. When an activity is
 * bound and the extracted media type is video, player-data-ready is posted on the event bus. The
 * shared config is loaded with the companion and reloaded on each reset.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class MyTargetRewardedAdapter(
    adNetworkParams: AdNetworkParams,
) : AdNetworkAdapter4(
    adNetworkParams = adNetworkParams,
    adConfig = createAdConfig(adNetworkParams),
    allowVideoDetection = false
) {

    init {
        initAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun prepareBanner(adNetworkView: Any?, adContent: String?): Any? = adNetworkView

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without both a view and mediator data nothing is bound, so adAdapterState and the ad
        // context keep their previous values.
        if (adView == null || mediatorExtraData == null) {
            return
        }
        // The extractor is stored as the ad context first because the constructor call below reads
        // it back from there with a cast.
        adNetworkParams.adContext = MyTargetMetaDataExtractor(AdFormat.REWARDED, sdk)
        adAdapterState = MyTargetMediatedAd(
            adNetworkView = adView,
            rootViews = adConfig?.requestConfig?.adIds,
            adFormat = AdFormat.REWARDED,
            mediatorExtraData = mediatorExtraData,
            extractor = adNetworkParams.adContext as MyTargetMetaDataExtractor,
            eventBus = eventBus
        )
    }

    override fun getJsonData(data: Any): JSONObject? {
        return adAdapterState?.adContext?.getData() as? JSONObject
    }

    override fun bindAdView(activity: Activity?) {
        super.bindAdView(activity)
        if (activity != null) {
            // Requires bindAd to have set adAdapterState before an activity is bound; a null state
            // throws here.
            val mediaType = (adAdapterState!!.adContext as? MyTargetMetaDataExtractor)?.mediaType
            if (mediaType == CreativeType.VIDEO) {
                eventBus.post(Event.ON_AD_PLAYER_DATA_READY, activity)
            }
        }
    }

    override fun onAdViewReady(view: Any?) {
        attachAdView(view)
    }

    override fun release(adNetworkView: Any?) = null

    override fun reset() {
        super.reset()
        // Reloads the shared config so extractors created by later binds see the registry's
        // current rewarded config.
        loadSdk()
    }

    companion object {
        /**
         * Shared by all instances; null when the registry has no config for this pair or it is not
         * a RewardedJsonConfig.
         */
        var sdk: RewardedJsonConfig? = null

        /**
         * Runs once before the first instance is built, so sdk is already set when createPlayer
         * reads it during construction.
         */
        init {
            loadSdk()
        }

        private fun loadSdk() {
            sdk = AdConfigRegistry.getInstance().getConfig(
                AdSdk.MYTARGET,
                AdFormat.REWARDED
            ) as? RewardedJsonConfig
        }

        /**
         * Lives in the companion because it is evaluated as a superclass constructor argument,
         * before any instance member exists; the player slot is null if createPlayer's result is
         * not a MediaPlayerAdapter.
         */
        private fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                requestConfig = AdRequestConfig(
                    adNetworkParams.adUnitId,
                    adNetworkParams.adId,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.version,
                    createPlayer(adNetworkParams) as? MediaPlayerAdapter,
                )
            )
        }

        private fun createPlayer(adNetworkParams: AdNetworkParams): Any? {
            // With no detector registered for myTarget the media-player path is taken; otherwise,
            // for example, "5.20.3" compares below "5.21.0" and uses the media player, while
            // "5.21.0" itself uses ExoPlayer.
            return when (val detector =
                AdapterRegistry.getAdapterMap()[AdSdk.MYTARGET] as AdapterVersionBase?) {
                null ->
                    RewardedMediaPlayerAdapter(
                        config = sdk,
                        playerParams = createPlayerParams(
                            adNetworkParams,
                            ReflectionId.MYTARGET_REWARDED_JSON_MEDIA_PLAYER
                        )
                    )
                else -> {
                    // SDK versions before 5.21.0 play through the media player, later ones through ExoPlayer
                    if (VersionComparator.compare(detector.sdkVersion, "5.21.0") < 0) {
                        RewardedMediaPlayerAdapter(
                            config = sdk,
                            playerParams = createPlayerParams(
                                adNetworkParams,
                                ReflectionId.MYTARGET_REWARDED_JSON_MEDIA_PLAYER
                            )
                        )
                    } else {
                        // Unlike the media-player adapter, this one is given no shared config.
                        RewardedExoPlayerAdapter(
                            playerParams = createPlayerParams(
                                adNetworkParams,
                                ReflectionId.MYTARGET_REWARDED_JSON_EXO_PLAYER
                            )
                        )

                    }
                }
            }
        }

        /**
         * Only the reflection field differs between the two player kinds; every other argument is
         * the same.
         */
        private fun createPlayerParams(
            adNetworkParams: AdNetworkParams,
            adField: ReflectionId
        ) =
            PlayerParams(
                AdSdk.MYTARGET,
                AdFormat.REWARDED,
                AdDataType.JSON,
                adNetworkParams.adId,
                adField,
                M6.S.a,
                R6.n_2.a,
                "dm",
                PlayerConfigOwner.AD
            )
    }
}
