/*
 * Builds the interstitial ad object after a handler reports whether the VAST controller applies.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class AdProviderFactory : AdNetworkFactory {

    override fun createAd(adNetworkParams: AdNetworkParams): AdInfoHolder {
        val adDataHandler = PrebidAdHandler(adNetworkParams)
        adNetworkParams.setHandler(adDataHandler)
        adDataHandler.setView(WeakReference(adNetworkParams.adView))
        // The handler is attached to the params first, so either adapter can reach it.
        return if (adDataHandler.useVastController()) PrebidInterstitialAdapter2(adNetworkParams) else PrebidInterstitialAdNetwork(adNetworkParams)
    }
}
