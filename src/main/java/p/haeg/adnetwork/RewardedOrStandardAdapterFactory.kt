/*
 * Chooses an extractor by whether the ad is rewarded and runs it on the rewarded ad or the ad
 * view. If that yields ad content, the content goes into the params and no adapter is made.
 * Otherwise the extractor is stored and the detected data type selects the adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedOrStandardAdapterFactory : AdNetworkFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdInfoHolder? {
        var adContentResolver = if (adNetworkParams.isRewarded()) AdFormatExtractor(AdFormat.REWARDED)
        else AdContentExtractor(adNetworkParams.adDetails().contentConfig())

        adContentResolver.findCreativeId(
            WeakReference(
                if (adNetworkParams.isRewarded()) adNetworkParams.rewardedAd()
                else adNetworkParams.adView()
            )
        )

        adContentResolver.adContent?.let { adContent ->
            adNetworkParams.setAdContent(adContent)
            // A null return here means the content was handed over and no adapter is needed.
            return null
        }

        adNetworkParams.setExtractor(adContentResolver)

        return when (adContentResolver.adSource) {
            AdDataType.JSON -> JsonAdAdapter(adNetworkParams)
            AdDataType.VAST -> VastAdAdapter(adNetworkParams)
            // An undetected data type is handled by the MRAID adapter.
            AdDataType.MRAID,
            AdDataType.UNKNOWN -> MraidAdAdapter(adNetworkParams)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
