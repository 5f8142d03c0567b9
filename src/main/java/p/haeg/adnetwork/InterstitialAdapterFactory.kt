/*
 * Builds the interstitial adapter: an extractor reads the creative from the ad view and is stored
 * in the params, and its format check then picks the primary or the fallback adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdapterFactory : AdNetworkFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdInfoHolder {
        return InterstitialContentExtractor(AdFormat.INTERSTITIAL).apply {
            findCreativeId(WeakReference(adNetworkParams.adView()))
            adNetworkParams.setExtractor(this)
        }.let {
             // Both adapters take the params, which already hold the extractor.
             if (it.isPrimaryFormat()) PrimaryInterstitialAdapter(adNetworkParams)
             else FallbackInterstitialAdapter(adNetworkParams)
        }
    }
}
