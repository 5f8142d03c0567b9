/*
 * Adapts a Bigo Ads interstitial to the SDK's ad-data pipeline. The companion builds the AdConfig4
 * handed to the superclass, with two Bigo activity class names and a BigoVideoPlayerAdapter that
 * reads JSON player data. The init block then passes the ad and mediator extra data to initialize.
 * Ad data and JSON are read from the player control's ad context rather than from the arguments.
 * When an activity becomes available, the event bus is told that player data is ready.
 */
package p.haeg.adnetwork

import M6.S
import R6.n_2
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class BigoInterstitialAdapter(adNetworkParams: AdNetworkParams) : AdNetworkAdapter4(
    adNetworkParams,
    createAdParams(adNetworkParams),
    false
) {

    init {
        initialize(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    override fun createAdDataHolder(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        // A holder is built only when the ad, the mediator data and an AdDataExtractor ad context
        // are all present; otherwise nativeAdDataHolder keeps its previous value.
        if (adObject != null && mediatorExtraData != null) {
            (getPlayerControl().getAdContext() as? AdDataExtractor<*>)?.let { metaDataExtractor ->
                nativeAdDataHolder = NativeAdDataHolder(
                    adObject = adObject,
                    clickUrlList = getAdConfig()?.requestConfig?.activityClassNames,
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorExtraData = mediatorExtraData,
                    adDataExtractor = metaDataExtractor,
                    eventBus = getEventBus()
                )
            }
        }
    }

    override fun onActivityAvailable(activity: Activity?) {
        super.onActivityAvailable(activity)
        // Posted after the superclass has handled the activity, with the activity, possibly null,
        // as payload.
        getEventBus().post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * The data argument is ignored; the result is null when the context has no data or its data is
     * not a JSONObject.
     */
    override fun getJsonData(data: Any): JSONObject? =
        getPlayerControl().getAdContext()?.getData() as? JSONObject

    override fun getAdData(adObject: Any?, adContent: String?): Any? =
        getPlayerControl().getAdContext()?.getData()

    override fun handleAdObject(adObject: Any?) = processAdObject(adObject)

    override fun getViewData(data: Any?): Any? = null

    companion object {
        private fun createAdParams(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    placementId = adNetworkParams.placementId,
                    requestId = adNetworkParams.requestId,
                    adSdk = AdSdk.BIGO_ADS,
                    activityClassNames = getActivityClassNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSupportedCreativeType = adNetworkParams.mediatorExtraData.mediatorSdk,
                    creativeType = adNetworkParams.mediatorExtraData.creativeType,
                    mediatorAdapter = createMediatorParams(adNetworkParams),
                )
            )
        }

        /**
         * These names serve both as activityClassNames in the request config and as the holder's
         * clickUrlList.
         */
        fun getActivityClassNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }


        fun createMediatorParams(adNetworkParams: AdNetworkParams): BigoVideoPlayerAdapter {
            // One reflection id covers appearance, and its name is reused as the disappear id.
            val appearReflectionId = ReflectionId.BIGO_INTERSTITIAL_MEDIA
            val player = AdSdk.BIGO_ADS
            val adFormat = AdFormat.INTERSTITIAL
            return BigoVideoPlayerAdapter(
                PlayerParams(
                    player = player,
                    adFormat = adFormat,
                    adDataType = AdDataType.JSON,
                    requestId = adNetworkParams.requestId,
                    appearReflectionId = appearReflectionId,
                    extractionDispatcher = S.a,
                    disappearReflectionId = appearReflectionId.name,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    callbackDispatcher = n_2.a,
                )
            )
        }
    }
}
