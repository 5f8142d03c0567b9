/*
 * Adapts Prebid interstitial ads. After load it finds the MRAID WebView inside the ad and runs the
 * JS wrapper in it. On display it records controllable features and posts the display event, and
 * when Prebid's dialog class is present it also finds the interstitial dialog and posts that. The
 * config is read from the registry at construction and again on each reset, and the force-close
 * helper's listener is released on destroy.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialAdNetwork(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        adConfig = AdConfig4(
            AdRequestConfig(
                activityClassesMap = adNetworkParams.getActivityClassesMap(),
                supportedAdTypes = adNetworkParams.getSupportedAdTypes(),
                adNetwork = AdSdk.PREBID,
                reflectionId = m6.w_2.b,
                adFormat = AdFormat.INTERSTITIAL,
                mediatorName = io.bidmachine.rendering.model.b_2.f(
                    adNetworkParams,
                    "adNetworkParams.mediatorExtraData.mediatorSdk"
                ),
                readSdkInfo = adNetworkParams.getMediatorExtraData().getSdkInfo(),
                loadAd = null
            )
        ),
        false
    ) {

    private val prebidHelper = ForceCloseDialogHandler(adNetworkParams)
    private var prebidConfig: PrebidAdNetworkInterstitialConfig? = null

    /**
     * This block must stay below the property declarations. Initializers run in textual order, so
     * if it sat above them, prebidConfig = null would overwrite what loadConfig set.
     */
    init {
        loadConfig()
        setupAd(adNetworkParams.getAd(), adNetworkParams.getMediatorExtraData(), null, AdSetupConfig())
    }

    override fun createAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        mediatedAd = PrebidAdView(
            PrebidInAppBidding(adView),
            getAdConfig()?.requestConfig?.networkIds,
            adapter.getAdContext() as PrebidMetaDataExtractor,
            mediatorExtraData,
            null,
            eventBus
        )
    }

    override fun reset() {
        super.reset()
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Does nothing when the config has no WebView details. The md value from those details
        // goes to the search, and jsWrapperFlow is read once here, so the callback uses the
        // wrapper present at load time and runs nothing if it is null.
        prebidConfig?.webViewDetails?.let { field ->
            val jsWrapper = jsWrapperFlow
            ReflectionUtils.searchObjectWithCallback(
                ReflectionId.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                field.getMd()

            ) { webViewObject ->
                jsWrapper?.let {
                    JsWrapperTool.evaluateJavascriptOnWebView(
                        webView = webViewObject,
                        it,
                    )
                }
            }
        }
    }

    fun loadConfig() {
        // The cast is to a non-null type, so the registry must hold a
        // PrebidAdNetworkInterstitialConfig for Prebid interstitials. Null or any other type
        // throws here, during construction or reset.
        prebidConfig =
            AdConfigRegistry.getInstance().getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as PrebidAdNetworkInterstitialConfig
    }

    /**
     * Does not call the base implementation. Features are added before the display event is
     * posted.
     */
    override fun onAdDisplayed(view: Any?) {
        addNetworkControllableFeature(adapter.getAdNetworkParams().getMediatorExtraData())
        eventBus.post(Event.ON_AD_DISPLAYED, view)
        // Checks the class by name first, so AdInterstitialDialog is referenced only when that
        // Prebid class can be loaded.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            prebidConfig?.dialogDetails?.let { field ->
                ReflectionUtils.searchObjectWithCallback(
                    ReflectionId.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    AdInterstitialDialog::class.java,
                    view,
                    field.getMd()

                ) { dialog ->
                    onDialogDisplayed(dialog)
                }
            }
        }
    }

    private fun onDialogDisplayed(dialog: AdInterstitialDialog?) {
        // A null search result posts nothing.
        dialog ?: return
        eventBus.post(Event.ON_AD_DIALOG_DISPLAYED, dialog)
    }

    /**
     * The empty body replaces the base handling, so pausing an activity triggers nothing for this
     * network.
     */
    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseHelper()
    }

    /**
     * Called from onDestroy after the base teardown.
     */
    fun releaseHelper() {
        prebidHelper.unregisterAfterAdForceClosedListener()
    }

}
