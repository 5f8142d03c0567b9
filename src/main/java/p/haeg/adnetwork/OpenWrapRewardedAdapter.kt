/*
 * Adapts an OpenWrap rewarded ad to the base adapter. Its request config names the PubMatic
 * full-screen activity class and the REWARDED format. Construction sets up the core loaders and
 * seeds metaDataHolder from the extractor. Once a view and extra data exist, createMetaData wraps
 * them in an AdViewHolder with the configured class names.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class OpenWrapRewardedAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter(
    adNetworkParams,
    createAdNetworkConfig(adNetworkParams),
    false
) {

    companion object {
        /**
         * Kept in the companion object so the config can be built before the superclass
         * constructor runs.
         */
        fun createAdNetworkConfig(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdRequestConfig(
                    adNetworkParams.adType,
                    adNetworkParams.eventBus,
                    AdSdk.OPEN_WRAP_DFP,
                    listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId
                )
            )
        }
    }

    init {
        setupCoreLoaders(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
        metaDataHolder.update(
            adNetworkParams.metaDataExtractor?.getMetaData()
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

    override fun createMetaData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Both the view and the extra data are required; without either, adContentData stays as it
        // was.
        if (adView == null || mediatorExtraData == null) return
        (adNetworkParams.metaDataExtractor as? AdDataExtractor<*>)?.let {
            val adClassNames =
                adNetworkConfig?.requestConfig?.classNames
            this.adContentData =
                AdViewHolder(
                    adView,
                    adClassNames,
                    AdFormat.REWARDED,
                    mediatorExtraData,
                    it,
                    eventBus
                )
        }
    }
}
