/*
 * Chooses the Prebid interstitial adapter for an ad. create attaches a PrebidAdViewBinder as the
 * extractor, gives it the ad view found by PrebidAdViewResolver, and then picks reflection IDs
 * from the binder's ad source. MRAID and VAST have separate ID sets, and only AdMob and MAX get
 * named IDs. The binder's isVast decides between the VAST adapter and the MRAID adapter, and
 * either one receives the chosen IDs.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class PrebidInterstitialAdNetworkFactory : AdNetworkFactory {

    override fun create(adNetworkParams: AdNetworkParams): AdapterResult {
        val viewBinder = PrebidAdViewBinder(adNetworkParams)
        adNetworkParams.attachExtractor(viewBinder)

        // When no ad view is found, findCreativeId is skipped. The binder's adSource and isVast
        // are still read below.
        PrebidAdViewResolver.findAdView(adNetworkParams)?.let { bid ->
            viewBinder.findCreativeId(WeakReference(bid))

        }
        val mediationRefIds = selectIds(adNetworkParams, viewBinder.adSource)

        return if (viewBinder.isVast()) {
            PrebidInterstitialVastAdapter(adNetworkParams, mediationRefIds)
        } else {
            Logger2.log("PrebidMediationInterstitialMraidAdNetwork")
            PrebidInterstitialAdapter(adNetworkParams, mediationRefIds)
        }
    }

    /**
     * AdMob and MAX get a webview ID and a dialog ID. Any other SDK gets PrebidMediationRefIds
     * with no arguments.
     */
    fun buildMraidIds(adNetworkParams: AdNetworkParams) =
        when (adNetworkParams.mediationInfo().adSdk()) {
            AdSdk.ADMOB -> {
                PrebidMediationRefIds(
                    ReflectionId.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW,
                    ReflectionId.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG
                )
            }

            AdSdk.MAX -> {
                PrebidMediationRefIds(
                    ReflectionId.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW,
                    ReflectionId.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG
                )

            }

            else -> {
                PrebidMediationRefIds()
            }
        }

    /**
     * VAST adds an ExoPlayer ID to the webview and dialog pair. Other SDKs again get the
     * no-argument PrebidMediationRefIds.
     */
    fun buildVastIds(adNetworkParams: AdNetworkParams) =
        when (adNetworkParams.mediationInfo().adSdk()) {
            AdSdk.ADMOB -> {
                PrebidMediationRefIds(
                    ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW,
                    ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG,
                    ReflectionId.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            AdSdk.MAX -> {
                PrebidMediationRefIds(
                    ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW,
                    ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_DIALOG,
                    ReflectionId.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            else -> {
                PrebidMediationRefIds()
            }
        }

    /**
     * Any source other than MRAID or VAST, such as UNKNOWN, gets the no-argument IDs whatever the
     * SDK.
     */
    fun selectIds(adNetworkParams: AdNetworkParams, adDataType: AdDataType) =
        when (adDataType) {
            AdDataType.MRAID -> {
                buildMraidIds(adNetworkParams)
            }

            AdDataType.VAST -> {
                buildVastIds(adNetworkParams)
            }

            else -> {
                PrebidMediationRefIds()
            }
        }

}
