/*
 * Adapts an AdMob banner to the AdNetworkAdapter4 base, whose adapter info carries the request,
 * the instance id, the AdMob SDK, the banner format and the mediator's SDK and unit id.
 * Construction first loads the banner config from the registry and then sets up the ad view.
 * refresh reloads the config after the base refresh runs. setAdViewData wraps the view in
 * BannerAdViewData only when mediator data is present. buildMobileAdsData passes any ad info to
 * the listener and returns the extractor's data as JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter4(
        adNetworkParams, buildAdapterInfo(adNetworkParams), true
    ) {


    var bannerConfig: AdMobBannerConfig? = null

    init {
        loadBannerConfig()
        setupAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun setAdViewData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        mediatorExtraData?.let {
            try {
                adViewData = BannerAdViewData(
                    adView,
                    it,
                    adParams.shouldExtractData,
                    (adParams.metaDataExtractor as AdMetaDataExtractor<Any>)
                )
            } catch (e: Exception) {
                // Construction errors are reported and swallowed, so adViewData keeps its previous
                // value.
                ErrorReporter.report(e)
            }
        }
    }


    override fun refresh() {
        super.refresh()
        loadBannerConfig()
    }

    fun loadBannerConfig() {
        bannerConfig = AdConfigRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER) as AdMobBannerConfig
    }

    override fun getAdData(view: Any?, adContent: String?): Any? = adParams.metaDataExtractor?.data

    override fun getNullView(view: Any?): Nothing? = null

    override fun buildMobileAdsData(data: Any): JSONObject? {
        adViewData?.adInfo?.let { adInfo ->
            adInfoListener?.onAdInfo(adInfo)
        }
        // Returns null when there is no view data or when the extracted data is not a JSONObject.
        return adViewData?.metaDataExtractor?.data as? JSONObject
    }

    companion object {
        fun buildAdapterInfo(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                RequestDto(
                    adNetworkParams.adRequest,
                    adNetworkParams.instanceId,
                    AdSdk.ADMOB,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }
}
