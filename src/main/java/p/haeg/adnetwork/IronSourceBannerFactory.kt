/*
 * Creates the IronSource banner adapter. Before that it picks a metadata extractor, runs it once
 * on a weakly held anchor and stores it in the params. An SDK-level ad object, when present, is
 * read by the SDK extractor. Otherwise the ad view is read by the banner extractor, using the
 * config, the mediation SDK and extra data.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class IronSourceBannerFactory : AdNetworkFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdapterResult {
        val config = AdConfigRegistry.getInstance().getConfigAdapter(AdSdk.IRONSOURCE, AdFormat.BANNER) as IronSourceBannerConfig
        val metaDataExtractor: AdDataExtractor<*>
        val weakAnchor: Any?
        if (adNetworkParams.hasSdkAdObject()) {
            metaDataExtractor = IronSourceSdkMetaDataExtractor(AdFormat.BANNER)
            weakAnchor = adNetworkParams.getSdkAdObject()
        } else {
            metaDataExtractor = IronSourceBannerMetaDataExtractor(
                config, adNetworkParams.getAdInfo().getMediationSdk(),
                AdFormat.BANNER, adNetworkParams.getAdInfo().getExtraData()
            )
            weakAnchor = adNetworkParams.getAd()
        }
        // Extraction happens before the extractor is attached, so BannerWebViewAd receives params
        // whose metadata is already filled.
        metaDataExtractor.extractMetadata(WeakReference(weakAnchor))
        adNetworkParams.setMetaDataExtractor(metaDataExtractor)
        metaDataExtractor.getAdSource()
        return BannerWebViewAd(adNetworkParams)
    }
}
