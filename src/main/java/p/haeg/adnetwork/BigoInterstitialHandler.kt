/*
 * Drives a Bigo Ads interstitial. It builds the request and player configuration before the base
 * handler is constructed, then loads the Bigo interstitial config and sets up the ad. After the ad
 * loads it searches the ad view for WebViews and tracks each one it finds. When the ad or its
 * activity is displayed, it registers a callback holder for the WebView. The config is read again
 * on every refresh.
 */
package p.haeg.adnetwork

import M6.S
import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoInterstitialHandler(adNetworkParams: AdNetworkParams) : AdNetworkHandler(
    adNetworkParams,
    adNetworkParams.createExtraData(),
    false,
) {
    private var bigoConfig: InterstitialConfig? = null

    /**
     * bigoConfig must be set before setupAd, because prepareDataHolder skips building the data
     * holder while the config is null.
     */
    init {
        loadBigoConfig()
        setupAd(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun prepareDataHolder(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) return

        val dataExtractor = handlerContext.dataExtractor
        // When the extractor is of another type or no config is loaded, dataHolder keeps whatever
        // value it had.
        if (dataExtractor is AdDataExtractor && bigoConfig != null) {
            dataHolder = NativeAdDataHolder(
                adView,
                adConfig?.requestConfig?.fullscreenActivities,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                dataExtractor,
                eventBus,
            )
        }
    }

    override fun onAdActivityDisplayed(activity: Activity?) {
        super.onAdActivityDisplayed(activity)
        // The player data event carries the activity, and the same activity is then used for
        // WebView callback registration.
        eventBus.post(Event.ON_AD_PLAYER_DATA_READY, activity)
        registerWebViewCallback(
            activity,
            "onAdActivityDisplayed",
        )
    }

    override fun refresh() {
        // The config is reloaded after the base refresh so that later WebView searches use the
        // current md.
        super.refresh()
        loadBigoConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously, and each WebView it reports goes to adViewTracker. When
        // no config is loaded, the depth is passed as null here, whereas callback registration
        // uses 7.
        ReflectionUtils.findObjectAsync(
            ReflectionId.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            bigoConfig?.webViewDetails()?.md,
        ) {
            adViewTracker.track(it)
        }
    }

    private fun loadBigoConfig() {
        bigoConfig = AdConfigRegistry.getInstance().getConfig(
            AdSdk.BIGO_ADS,
            AdFormat.INTERSTITIAL,
        ) as InterstitialConfig
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        registerWebViewCallback(view, "onAdDisplayed")
    }

    private fun registerWebViewCallback(view: Any?, funcName: String) {
        if (view == null) return
        // The callback holder is labelled with the calling hook's name. It searches for the
        // WebView to a depth of md, or 7 when no config is loaded.
        callbackTracker.updateParams(
            AdCallbackHolder(
                handlerContext.scope,
                ReflectionId.BIGO_INTERSTITIAL_WV,
                view,
                bigoConfig?.webViewDetails()?.md ?: 7,
                adViewTracker,
                BigoInterstitialAd::class.java,
                funcName,
            ) {},
        )
    }

    companion object {
        /**
         * These are companion extensions because they run as superclass constructor arguments,
         * before any instance member can be used.
         */
        private fun AdNetworkParams.createExtraData(): AdConfig =
            AdConfig(
                AdRequestConfig(
                    mediatorData,
                    session,
                    AdSdk.BIGO_ADS,
                    getActivityClassNames(),
                    AdFormat.INTERSTITIAL,
                    mediatorExtraData.mediatorSdk,
                    mediatorExtraData.adNetworkAdId,
                    createAdapterConfig(),
                ),
            )

        /**
         * The reflection id both identifies the player and, through its name, serves as its label.
         * The data type is fixed to MRAID.
         */
        private fun AdNetworkParams.createAdapterConfig(): BigoVideoPlayerAdapter {
            val bigoAdType = ReflectionId.BIGO_INTERSTITIAL_MEDIA
            return BigoVideoPlayerAdapter(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.INTERSTITIAL,
                    AdDataType.MRAID,
                    session,
                    bigoAdType,
                    S.a,
                    R6.n_2.a,
                    bigoAdType.name,
                    PlayerConfigOwner.AD,
                ),
            )
        }

        /**
         * The two Bigo activity class names that are passed into the request config.
         */
        private fun getActivityClassNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity",
            )
        }
    }
}
