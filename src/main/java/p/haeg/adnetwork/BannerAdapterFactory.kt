/*
 * Builds a banner adapter by first running a BannerDataExtractor over the ad object. The extractor
 * is attached to the params and looks up the creative id through a weak reference. Its reported ad
 * source then picks the adapter: JSON gets BannerJsonAdapter and every other source gets
 * BannerDefaultAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Creates the banner adapter matching the extracted ad content type.
 */
class BannerAdapterFactory : AdNetworkFactory {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult {
        return BannerDataExtractor(
            adFormat = AdFormat.BANNER
        ).run {
            adNetworkParams.attachExtractor(this)
            findCreativeId(
                WeakReference<Any?>(
                    adNetworkParams.adObject
                )
            )
            when (getAdSource()) {
                AdDataType.JSON -> BannerJsonAdapter(adNetworkParams)
                AdDataType.UNKNOWN,
                AdDataType.MRAID,
                AdDataType.VAST,
                -> BannerDefaultAdapter(adNetworkParams)
            }
        }
    }
}
