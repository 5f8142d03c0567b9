/*
 * Adapts in-app bidding banners whose request carries no player config; player settings come from
 * a PrebidPlayerConfigProvider instead. createMetaData wraps the bidding object in a PrebidAdView
 * with an extra-data extractor. On load, when the player info has webView details, the ad's
 * WebView is resolved by reflection and reported to adViewListener. destroy refreshes the player
 * configs.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import app.callbacks.CallbackWrapper
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidReflectionAdapter(
    adNetworkParams: AdNetworkParams,
    private val reflectionParams: PrebidMediationRefIds,
) : AdNetworkAdapter(
    adNetworkParams,
    AdConfig4(
        AdRequestConfig(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.coroutineScope,
            adNetwork = AdSdk.PREBID,
            mediationRefIds = emptyList(),
            adFormat = AdFormat.BANNER,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.adConfig.adUnitId,
            playerConfig = null
        )
    ),
    false
), PlayerConfigProvider {

    private val playerConfigs = PrebidPlayerConfigProvider(adNetworkParams)

    init {
        // Unlike the other adapters, this one is given a fresh AdCallbackHolder.
        initAdapter(adNetworkParams.adObject, adNetworkParams.adConfig, null, callbackHolder = AdCallbackHolder())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ) = playerConfigs.playerConfig(adDataType, playerConfigOwner)

    override fun getPlayerInfo() = playerConfigs.playerConfigParams()

    override fun createMetaData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without an in-app bidding object, adHolder is set to null.
        adHolder = getAdNetworkParams().inAppBidding?.let {
            PrebidAdView(
                inAppBidding = it,
                bannerRenderer = null,
                adMetaDataExtractor = PrebidExtraDataExtractor(getAdNetworkParams()),
                mediatorExtraData = mediatorExtraData,
                adType = null,
                eventBus = getEventBus()
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        getPlayerInfo().webView?.let { details ->
            ReflectionUtils.resolveReflection(
                idString = reflectionParams.webView,
                returnType = WebView::class.java,
                target = adNetworkView,
                md = details.md,
                callback = CallbackWrapper(adViewListener)
            )
        }
    }

    override fun destroy() {
        super.destroy()
        releasePlayer()
    }

    /**
     * Public, so configs can also be refreshed without destroying the adapter.
     */
    fun releasePlayer() {
        playerConfigs.refresh()
    }

}
