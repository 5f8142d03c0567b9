/*
 * Adapts a Prebid banner whose request config carries no player adapter; player settings come from
 * a PrebidPlayerConfigProvider, which this class exposes through PlayerConfigProvider and
 * refreshes on reset. Construction initialises the ad view and tracks the ad context's tag.
 * Binding wraps the in-app bidding data in a PrebidAdView, and after each load the MRAID WebView
 * is located by reflection and passed to the WebView listener.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter2(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adConfig = AdConfig4(
        requestConfig = AdRequestConfig(
            adNetworkParams.adUnitId,
            adNetworkParams.adId,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.version,
            null
        )
    ),
    allowVideoDetection = false,
), PlayerConfigProvider {

    private val playerAdapter = PrebidPlayerConfigProvider(adNetworkParams)

    init {
        initAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, AdViewConfig())
        adTracker.track(adNetworkParams.adContext?.tag)
    }

    override fun getPlayerState(): AdNetworkConfig {
        return playerAdapter.getConfig()
    }

    override fun reset() {
        super.reset()
        releasePlayer()
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // No state is created without in-app bidding data, and the ad context must be a
        // PrebidMetaDataExtractor or the cast throws.
        adAdapterState = adNetworkParams.inAppBidding?.let {
            PrebidAdView(
                it,
                null,
                adNetworkParams.adContext as PrebidMetaDataExtractor,
                mediatorExtraData,
                null,
                eventBus
            )
        }
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerAdapter.playerConfig(adDataType, playerConfigOwner)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The lookup runs only when the player state holds WebView details, whose md is handed to
        // the reflection.
        getPlayerState().webView?.also { details ->
            val listener = webViewListener
            FieldReflector.reflectFieldWithCallback(
                ReflectionId.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                details.md
            ) { webView -> listener?.onWebViewFound(webView) }

        }
    }
    fun releasePlayer() {
        playerAdapter.refresh()
    }
}
