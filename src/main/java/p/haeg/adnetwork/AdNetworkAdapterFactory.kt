/*
 * Chooses and primes a creative-id adapter for a mediated ad, then returns a result built from the
 * incoming params. Both branches load the creative id through a weak reference before the adapter
 * goes to setAdDataExtractor and is prepared.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdNetworkAdapterFactory : AdNetworkFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult {
        val baseAdapter = with(adNetworkParams) {
            val adapter = if (hasMediatorAd) {
                MediatorBannerAdapter(mediatorExtraData.mediatorSdk).apply {
                    loadCreativeId(WeakReference(mediatorAd))
                }
            } else {
                MediatorRewardedAdapter(
                    mediatorExtraData.mediatorSdk,
                    AdFormat.INTERSTITIAL,
                    ReflectionId.INTERSTITIAL_CID,
                    extractorConfig
                ).apply {
                    loadCreativeId(WeakReference(ad))
                }
            }
            setAdDataExtractor(adapter)
            adapter
        }

        baseAdapter.prepare()
        // The prepared adapter is not returned; the result wraps only the params.
        return AdapterResultImpl(adNetworkParams)
    }
}
