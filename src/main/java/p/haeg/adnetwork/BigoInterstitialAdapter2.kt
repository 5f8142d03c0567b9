/*
 * Adapter for Bigo interstitial ads that builds its configuration before the base class exists and
 * hands tracking to an InterstitialAdHandler. The companion creates an AdConfig4 that carries two
 * Bigo activity class names and a BigoVideoPlayerAdapter for VAST media. Construction then calls
 * setupAd with the params' ad object. Attaching an activity also posts ON_AD_PLAYER_DATA_READY,
 * and showing the ad goes straight to handleAdDisplayed.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Adapter for collecting data from Bigo interstitial ads.
 */
internal class BigoInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        createAdConfig(adNetworkParams),
        isVideoFullAd = false
    ) {
    init {
        // Set up without a callback, using the ad object and mediator data from the params.
        setupAd(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            callback = null
        )
    }

    /**
     * Creates the Ad Network View Controller/Wrapper for Handling/Tracking it's creative events
     */
    override fun bindAdView(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        // The handler is only created when the ad object, the mediator data and an AdDataExtractor
        // are all present; otherwise adHandler keeps its previous value.
        if (adObject != null && mediatorExtraData != null) {
            val dataExtractor: AdDataExtractor? = getNetworkParams().dataExtractor as? AdDataExtractor
            if (dataExtractor != null) {
                adHandler = InterstitialAdHandler(
                    adObject,
                    getAdConfig()?.requestConfig?.adNetworkClassNames,
                    AdFormat.INTERSTITIAL,
                    mediatorExtraData,
                    dataExtractor,
                    getEventBus()
                )
            }
        }
    }

    override fun onActivityAttached(activity: Activity?) {
        // The base handling runs first, then the activity is posted on the event bus as player
        // data.
        super.onActivityAttached(activity)
        getEventBus().post(Event.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun getVerificationStatus(): VerificationStatus =
        VerificationStatus.DO_NOT_WAIT

    override fun showAdView(adObject: Any?) {
        handleAdDisplayed(adObject)
    }

    private companion object {
        fun getActivityClassNames(): List<String> = K0.e.w(
            "sg.bigo.ads.api.AdActivity",
            "sg.bigo.ads.api.CompanionAdActivity"
        )

        /**
         * Kept in the companion because it runs as a superclass constructor argument, where
         * instance members cannot be used yet.
         */
        private fun createAdConfig(adNetworkParams: AdNetworkParams): AdConfig4 {
            return AdConfig4(
                AdRequestConfig(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BIGO_ADS,
                    getActivityClassNames(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createMediaParams(adNetworkParams)
                )
            )
        }

        fun createMediaParams(adNetworkParams: AdNetworkParams): BigoVideoPlayerAdapter {
            // The same reflection id is passed both as a value and, through its name, as a string.
            val decisionType = ReflectionId.BIGO_INTERSTITIAL_MEDIA
            return BigoVideoPlayerAdapter(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.INTERSTITIAL,
                    AdDataType.VAST,
                    adNetworkParams.scope,
                    decisionType,
                    M6.S.a,
                    R6.n_2.a,
                    decisionType.name,
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
