package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Factory class for creating Banner ad objects.
 */
class BannerAdNetworkFactory : AdNetworkFactory {

    /**
     * Resolves the banner's ad data type and creates the matching adapter.
     *
     * @param adNetworkParams The parameters of the ad network ad.
     * @return The adapter for the resolved ad data type.
     */
    override fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): AdInfoHolder {
        val adObjectManager = AdDataTypeResolver(AdFormat.BANNER)
        // The resolver holds the ad object weakly, so it does not keep the banner alive.
        adObjectManager.setAdView(WeakReference<Any>(adNetworkParams.adObject))
        // Stored on the params before the adapter is built, so the adapter sees the same resolver.
        adNetworkParams.setAdDataTypeResolver(adObjectManager)

        // Only VAST gets a dedicated adapter; every other data type goes to PubmaticBannerAdapter.
        return when (adObjectManager.getAdDataType()) {
            AdDataType.VAST -> VastBannerAdapter(adNetworkParams)
            else -> PubmaticBannerAdapter(adNetworkParams)
        }
    }
}
