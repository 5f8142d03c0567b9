/*
 * Adapts MyTarget interstitial ads to the shared adapter base. The companion builds the request
 * config and a player adapter from the registry's interstitial config. Each instance wraps the
 * loaded view in a MyTargetMediatedAd and forwards display and activity events to the event bus.
 * The companion config is loaded on first use of the companion and reloaded on every reset, so
 * instances created later pick up the current registry entry.
 */
package p.haeg.adnetwork

import android.app.Activity
import M6.S
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class MyTargetAdNetwork(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter4(
        adNetworkParams,
        MyTargetFactory.createAdConfig(adNetworkParams),
        false
    ) {
    override fun adaptView(view: Any?, adContent: String?): Any? {
        return view
    }

    /**
     * Runs after the superclass constructor has finished, so the ad is set up only once the base
     * adapter and its config exist.
     */
    init {
        setupAd(adNetworkParams.getAd(), adNetworkParams.getMediatorExtraData(), null)
    }

    override fun onAdShown(view: Any?) {
        handleAdDisplayed(view)
    }

    override fun onActivity(activity: Activity?) {
        super.onActivity(activity)
        activity?.let {
            with(mediatedAd.getAdContext()) {
                // Video creatives need the activity for player data extraction
                if (this is MyTargetMetaDataExtractor && mediaType == CreativeType.VIDEO) {
                    eventBus.post(Event.ON_AD_PLAYER_DATA_READY, it)
                }
            }
        }
    }

    override fun getAdJson(data: Any): JSONObject? {
        // Ignores data and returns the mediated ad context's data only when it is a JSONObject. A
        // missing ad, a missing context or non-JSON data all give null.
        return mediatedAd?.getAdContext()?.data as? JSONObject
    }

    override fun reset() {
        super.reset()
        // Reloads the companion config after the base reset, so ads built afterwards create their
        // player adapter from the current registry entry.
        MyTargetFactory.loadConfig()
    }

    override fun createAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without a view or extra data no wrapper is built and mediatedAd keeps its previous
        // value. The cast below requires the adapter's context to be a MyTargetMetaDataExtractor
        // and throws otherwise.
        if (adView == null || mediatorExtraData == null) return
        mediatedAd = MyTargetMediatedAd(
            adView,
            getAdConfig()?.requestConfig?.networkIds,
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            adapter.getAdContext() as MyTargetMetaDataExtractor,
            eventBus
        )
    }

    override fun getAdObject(view: Any?): Any? {
        return null
    }

    companion object MyTargetFactory {

        /**
         * Null when the registry has no MyTarget interstitial config, or holds another type there,
         * because loadConfig uses a safe cast.
         */
        var config: InterstitialConfig2? = null

        /**
         * Runs on first access to the companion, which createAdConfig in the superclass
         * constructor argument triggers. This sets config before createLoadParams reads it.
         */
        init {
            loadConfig()
        }

        fun loadConfig() {
            config = AdConfigRegistry.getInstance().getConfig(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL
            ) as? InterstitialConfig2
        }

        fun createAdConfig(adNetworkParams: AdNetworkParams) =
            AdConfig4(
                AdRequestConfig(
                    activityClassesMap = adNetworkParams.getActivityClassesMap(),
                    supportedAdTypes = adNetworkParams.getSupportedAdTypes(),
                    adNetwork = AdSdk.MYTARGET,
                    reflectionId = K0.e.v("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorName = io.bidmachine.rendering.model.b_2.f(
                        adNetworkParams,
                        "adNetworkParams.mediatorExtraData.mediatorSdk"
                    ),
                    readSdkInfo = adNetworkParams.getMediatorExtraData().getSdkInfo(),
                    loadAd = createLoadParams(adNetworkParams)
                )
            )

        /**
         * Passes the current companion config, possibly null, to the player adapter, together with
         * JSON as the data type and an uncacheable reflection id.
         */
        fun createLoadParams(adNetworkParams: AdNetworkParams) = PlayerAdapter2(
            config,
            PlayerParams(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL,
                AdDataType.JSON,
                adNetworkParams.getSupportedAdTypes(),
                ReflectionId.UNCACHEABLE,
                S.a,
                R6.n_2.a,
                null,
                PlayerConfigOwner.AD
            )
        )
    }
}
