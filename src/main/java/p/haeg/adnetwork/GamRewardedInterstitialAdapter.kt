/*
 * Fits a Google Ad Manager rewarded interstitial into the shared AdNetworkAdapter flow. The
 * companion builds the request config before the superclass is constructed, init loads the GAM
 * config from the registry, and view setup creates an AdViewRenderer. Attaching to an activity
 * adds an AdViewHelper, and a loaded ad has its WebView found by reflection and bound to
 * viewHolder. Destroy tears down the helper before the base class.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class GamRewardedInterstitialAdapter(adNetworkParams: AdNetworkParams) : AdNetworkAdapter(
    adNetworkParams, AdConfig(createAdRequestConfig(adNetworkParams)), noBottomBannerWrap = false
) {

    private var adViewHelper: AdViewHelper? = null

    private var adNetworkConfig: GAMRewardedInterstitialConfig? = null

    init {
        // Read before initAdView, so the config is already in place for the view setup that
        // follows.
        loadConfig()
        initAdView(
            adNetworkParams.adObject, adNetworkParams.mediatorExtraData,
            AdContentType.REWARDED_INTERSTITIAL_AD_HTML, activity = null
        )

    }


    override fun prepareAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        renderer = AdViewRenderer(
            adView,
            adConfig?.requestConfig?.placements,
            mediatorExtraData,
            adNetworkConfig,
            AdFormat.REWARDED_INTERSTITIAL,
            ReflectionId.GAM_REWARDED_INTERSTITIAL_AD,
            eventBus
        )

    }

    override fun attachToActivity(activity: Activity?) {
        try {
            super.attachToActivity(activity)
            // No helper is built without a config; any exception here, including one from the base
            // attach, is logged, not thrown.
            adNetworkConfig?.let { config ->
                adViewHelper = AdViewHelper(
                    bannerAdUnitId = config.adUnitId,
                    bannerAdUnitKey = config.adUnitKey,
                    containerId = viewHolder.containerId,
                    gamRewardedInterstitialLayoutId = viewHolder.viewIdLayout
                )
                adViewHelper?.attach(activity)
            }
        } catch (th: Exception) {
            Logger.logException(th)
        }
    }

    override fun reloadAd() {
        // Refreshes adNetworkConfig so later reads in attachToActivity and onAdLoaded use the
        // current registry entry.
        loadConfig()
        renderer.reset()
    }

    private fun loadConfig() {
        adNetworkConfig =
            AdConfigRegistry.getInstance().getConfig(
                AdSdk.GAM,
                AdFormat.REWARDED_INTERSTITIAL
            ) as GAMRewardedInterstitialConfig
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Looks up the ad's WebView by reflection, passing the md value for the renderer's SDK
        // with the REWARDED format. That value is null when the config or its adDetails is
        // missing. The WebView found is handed to viewHolder.
        invokeMethod<Any>(
            ReflectionId.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            adNetworkConfig?.let { config ->
                config.adDetails?.let { details -> details.getActualMd(renderer.adSdk, AdFormat.REWARDED) }
                    ?: null
            },
            { webView: WebView -> viewHolder.bindView(webView) }
        )

    }

    override fun destroyAdView() {
        // Released before the base teardown and nulled so the same helper is not destroyed twice.
        adViewHelper?.destroy()
        adViewHelper = null
        super.destroyAdView()
    }


    private companion object {

        /**
         * Lives in the companion because the superclass constructor needs it before any instance
         * state exists. AdActivity is the class to detect, and the audio-track reflection id's
         * toString doubles as the shared-prefs key for stats.
         */
        private fun createAdRequestConfig(adNetworkParams: AdNetworkParams): AdRequestConfig {
            return AdRequestConfig(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                sdk = AdSdk.GAM,
                detectableClasses = listOf("com.google.android.gms.ads.AdActivity"),
                format = AdFormat.REWARDED_INTERSTITIAL,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerParamsHolder = PlayerParamsHolder(
                    PlayerParams(
                        sdk = AdSdk.GAM,
                        format = AdFormat.REWARDED_INTERSTITIAL,
                        coroutineScope = adNetworkParams.coroutineScope,
                        reflectionId = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        sharedPrefKeyForStats = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                    )
                )
            )
        }
    }

}
