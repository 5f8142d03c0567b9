/*
 * Chooses how to handle an interstitial. A wrapped or mediated extractor scans the matching ad
 * object for its creative. Either the extracted content is attached to the params, or the
 * extractor is attached and its ad source selects the JSON, VAST or MRAID adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdapterFactory2 : AdNetworkFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult? {

        val extractor: AdDataExtractor = if (adNetworkParams.isWrapped) {
            WrappedAdDataExtractor(AdFormat.INTERSTITIAL)
        } else {
            MediatedAdDataExtractor(adNetworkParams.mediatorExtraData.mediatorSdk)
        }.apply {
            findCreativeId(
                WeakReference(if (adNetworkParams.isWrapped) adNetworkParams.wrappedAdObject else adNetworkParams.adObject)
            )
        }

        val content = extractor.getAdContent()
        // When content is extracted directly, it is attached to the params and the caller gets
        // null instead of an adapter.
        if (content != null) {
            adNetworkParams.attachAdContent(content)
            return null
        } else {
            adNetworkParams.attachExtractor(extractor)
        }

        // Exhaustive over AdDataType, so a new type needs a branch here; UNKNOWN is handled as
        // MRAID.
        return when (extractor.getAdSource()) {
            AdDataType.JSON -> InterstitialJsonAdapter(adNetworkParams)
            AdDataType.VAST -> InterstitialVastAdapter(adNetworkParams)
            AdDataType.MRAID, AdDataType.UNKNOWN -> InterstitialMraidAdapter(adNetworkParams)
        }
    }
}
