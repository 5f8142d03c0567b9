/*
 * Adapter for interstitial ads from the OPEN_WRAP_DFP SDK, built on BaseAdNetworkAdapter without
 * an ad view holder. Its config is assembled statically from the params before the base
 * constructor runs: a request config that names a PubMatic full-screen activity as proxy class and
 * carries a PubMatic VAST player adapter. Construction then initializes with the ad object and
 * mediator data and hands the extractor's data source to the holder. createAdHolder builds an
 * AdViewHolder only when the view, the mediator data and an AdDataExtractor are all present, and
 * an available activity is posted as ON_AD_PLAYER_DATA_READY.
 */
package p.haeg.adnetwork

import M6.S
import R6.n_2
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class InterstitialAdNetwork(
    adNetworkParams: AdNetworkParams,
) : BaseAdNetworkAdapter<AdConfig4, PlayerAdapter>(
    networkParams = adNetworkParams,
    config = createInterstitialData(adNetworkParams),
    createAdViewHolder = false
) {

    init {
        // This runs after the base constructor, so the config built by createInterstitialData is
        // already in place.
        this.initialize(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
        dataSourceHolder.setDataSource(adNetworkParams.dataExtractor?.getDataSource())
    }

    override fun createAdHolder(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            getAdNetworkParams().dataExtractor?.let {
                // Any other extractor type leaves adHolder unchanged and gives no error.
                if (it is AdDataExtractor<*>) {
                    adHolder = AdViewHolder(
                        adView = adView,
                        classNameList = getAdConfig()?.getRequestConfig()?.getClassNameList(),
                        adFormat = AdFormat.INTERSTITIAL,
                        mediatorExtraData = mediatorExtraData,
                        metaDataExtractor = it as AdDataExtractor<Any?>,
                        eventBus = getEventBus()
                    )
                }
            }
        }
    }

    override fun onActivityAvailable(activity: Activity?) {
        // The base handling runs before the player-data event is posted.
        super.onActivityAvailable(activity)
        getEventBus().post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onViewAvailable(view: Any?) {
        handleView(view)
    }

    companion object {

        /**
         * This lives in the companion object because it is evaluated as a superclass constructor
         * argument, before the instance exists.
         */
        fun createInterstitialData(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                refData = AdRequestConfig(
                    baseConfigData = adNetworkParams.baseConfigData,
                    mediatedClassNameKey = adNetworkParams.mediatedClassNameKey,
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    proxyClassName = K0.e.v("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    attributionParams = adNetworkParams.mediatorExtraData.adUnitId,
                    playerAdapter = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The player params repeat the OPEN_WRAP_DFP SDK and the INTERSTITIAL format of the
         * request config, with VAST data and no listener.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PubMaticVideoPlayerAdapter {
            return PubMaticVideoPlayerAdapter(
                playerParams = PlayerParams(
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    mediatedClassNameKey = adNetworkParams.mediatedClassNameKey,
                    reflectionId = ReflectionId.UNCACHEABLE,
                    coroutineDispatcher = S.a,
                    coroutineContext = n_2.a,
                    listener = null,
                    playerConfigType = PlayerConfigOwner.AD
                )
            )
        }

    }

}
