/*
 * Wires a Facebook native banner player into the AdNetworkAdapter4 pipeline. The companion builds
 * the metadata extractor config before the superclass is constructed, using banner format, a JSON
 * player source and the native banner reflection id. init then registers the ad view with its
 * mediator data. On load, the superclass handling runs first and then ON_AD_PLAYER_DATA_READY is
 * fired. startMetadataExtraction wraps the view, the mediator data and the extractor in an
 * AdViewWrapper, which extractPlayerData later reads to send tracking info and return JSON data.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import M6.S
import org.json.JSONObject

/**
 * Ad network adapter for Facebook native banner players.
 *
 * @param adNetworkParams The metadata and parameters for the Facebook ad.
 */
internal class FacebookPlayerAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter4(adNetworkParams, createMetadataExtractorFor(adNetworkParams), true) {

    init {
        initAdNetworkView(adNetworkParams.adNetworkView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        eventHandler.handleEvent(Event.ON_AD_PLAYER_DATA_READY, adNetworkView)
    }

    /**
     * Builds and stores the ad content data for the given ad view.
     */
    override fun startMetadataExtraction(adNetworkView: Any?, adNetworkParams: MediatorExtraData?) {
        // Both inputs are required; a null view or null mediator data leaves adContentData as it
        // was.
        adNetworkView ?: return
        adNetworkParams ?: return
        TaskRunner.runSafely {
            adContentData = AdViewWrapper(
                adNetworkView,
                adNetworkParams,
                metaDataProvider.metaDataExtractor as AdMetaDataExtractor<Any>
            )
        }
    }

    override fun getAdData(
        adNetworkView: Any?,
        adContent: String?
    ): Any? {
        // Both arguments are ignored; the result comes straight from the provider's extractor, or
        // is null when there is none.
        return metaDataProvider.metaDataExtractor?.data
    }

    /**
     * Tracks the current ad content and returns its extracted data if it is a JSON object.
     *
     * @param data The native instance of the Facebook player.
     * @return A JSONObject with the extracted data or null.
     */
    override fun extractPlayerData(data: Any): JSONObject? {
        adContentData?.trackingInfo?.let { trackingInfo ->
            adTracker?.track(trackingInfo)
        }
        // Returns null until content has been wrapped or when the extractor's data is not a
        // JSONObject; the data argument is not read.
        return adContentData?.adMetaDataExtractor?.data as? JSONObject
    }

    /**
     * This adapter builds no view of its own.
     */
    override fun createView(adNetworkView: Any?): Any? {
        return null
    }


    companion object {

        /**
         * createMetadataExtractorFor calls this too, so the player params and the extractor config
         * carry the same unique identifier.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerParamsHolder {
            return PlayerParamsHolder(
                PlayerParams(
                    adSdk = AdSdk.FACEBOOK,
                    adFormat = AdFormat.BANNER,
                    playerSource = AdDataType.JSON,
                    uniqueIdentifier = adNetworkParams.uniqueIdentifier,
                    playerNetworkViewId = ReflectionId.FACEBOOK_NATIVE_BANNER_PLAYER,
                    toggleMethods = S.a,
                    criteria = R6.n_2.a,
                    methodResultInvoker = ReflectionId.FACEBOOK_NATIVE_BANNER_PLAYER.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }

        /**
         * Runs inside the superclass constructor argument, so it can use only adNetworkParams and
         * no instance state.
         */
        private fun createMetadataExtractorFor(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    adInstanceId = adNetworkParams.adInstanceId,
                    uniqueIdentifier = adNetworkParams.uniqueIdentifier,
                    adSdk = AdSdk.FACEBOOK,
                    adFormat = m6.w_2.b,
                    adapterFormat = AdFormat.BANNER,
                    mediatorName = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkName = adNetworkParams.mediatorExtraData.adNetworkName,
                    playerInfoHolder = createPlayerParams(adNetworkParams),
                )
            )
        }
    }

}
