/*
 * Adapts Yandex banner ads to AdNetworkAdapter4 with a request config built in the companion.
 * Construction loads the Yandex banner config from AdConfigRegistry and then sets up ad state.
 * createYandexAd builds a YandexAdLoader only when the view and mediator data are present and the
 * context's metadata extractor is a YandexAdView. JSON data and ad content are read from
 * extractors, and a reset reloads the config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class YandexBannerAdapter(adNetworkParams: AdNetworkParams) : AdNetworkAdapter4(
    adNetworkParams, createRefParams(adNetworkParams), true
) {

    companion object {
        /**
         * Lives in the companion because it must run as a superclass constructor argument, before
         * the instance exists.
         */
        fun createRefParams(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    adNetworkParams.adInstance,
                    adNetworkParams.adUnitId,
                    AdSdk.YANDEX,
                    m6.w_2.b,
                    AdFormat.BANNER,
                    io.bidmachine.rendering.model.b_2.f(
                        adNetworkParams,
                        "adNetworkParams.mediatorExtraData.mediatorSdk"
                    ),
                    adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
        }
    }

    /**
     * Stays null until loadYandexConfig runs, and after it as well if the registry returns
     * something other than an AdNetworkConfigWrapper.
     */
    private var yandexConfig: AdNetworkConfigWrapper? = null

    init {
        // The config is loaded before setupAdState, so it is in place for any state set up there.
        loadYandexConfig()
        setupAdState(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Creates the ad adapter state when both the ad view and the mediator data are present.
     */
    override fun createYandexAd(adNetworkView: Any?, mediatorExtraData: MediatorExtraData?) {
        // If either value is null, adAdapterState is left as it was.
        if (adNetworkView != null && mediatorExtraData != null) {
            (adContext.metaDataExtractor as? YandexAdView)?.let {
                adAdapterState = YandexAdLoader(
                    yandexAdView = adNetworkView,
                    yandexBannerAd = null,
                    adType = AdFormat.BANNER,
                    mediatorExtraData = mediatorExtraData,
                    adDataExtractor = it,
                    trackerObject = tracker()
                )
            }
        }
    }

    override fun getJsonData(adNetworkAd: Any): JSONObject? {
        // The result depends only on adAdapterState, and it is null when the state, its extractor
        // or JSON-typed data is missing.
        return adAdapterState?.dataExtractor?.getData() as? JSONObject
    }

    private fun loadYandexConfig() {
        yandexConfig = AdConfigRegistry.getInstance().getConfig(
            AdSdk.YANDEX, AdFormat.BANNER
        ) as? AdNetworkConfigWrapper
    }

    override fun getAdContent(adNetworkView: Any?, adOriginalData: String?): Any? {
        // Both arguments are ignored, and the result is the context extractor's data or null.
        return adContext.metaDataExtractor?.getData()
    }

    override fun getVisibleView(adNetworkView: Any?): Any? {
        // This adapter reports null for every view.
        return null
    }

    override fun onAdReset() {
        // The superclass reset runs first, and the config is then re-read so it reflects the
        // registry after each reset.
        super.onAdReset()
        loadYandexConfig()
    }
}
