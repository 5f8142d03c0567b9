/*
 * Decides whether an Amazon banner adapter should handle an ad. It does so only when an Amazon bid
 * exists for the params and that bid's identifier appears inside an id cut out of the ad's
 * metadata. The id is located with the Amazon banner config's key and length. The SDK must also be
 * enabled for the format, and the format must be BANNER; in every other case null is returned.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapterFactory(val adNetworkParams: AdNetworkParams) :
    AdMetaDataProvider {

    fun hasBidResponse(): Boolean {
        return AmazonBidResolver.resolveBid(adNetworkParams) != null
    }

    fun isSdkDisabled(): Boolean {
        return !AdConfigRegistry.getInstance().isEnabled(
            AdSdk.AMAZON,
            adNetworkParams.getAdInfo().getAdFormat()
        )
    }

    /**
     * The bid is resolved again here rather than reused from hasBidResponse. Any exception from
     * the lookup or the id extraction is logged and treated as no match.
     */
    fun matchesBidIdentifier(metaDataExtractor: AdDataExtractor<*>?): Boolean {
        return try {
            val bidResponse = AmazonBidResolver.resolveBid(adNetworkParams)
            val bidId = bidResponse?.renderingBundle?.getString("bid_identifier")

            if (bidId.isNullOrBlank()) {
                false
            } else {
                val adId = resolveBidIdentifier(metaDataExtractor)
                // The bid id only has to be a substring of the extracted id, so an extracted
                // "abc123" matches a bid id of "123".
                adId?.let { it.contains(bidId) } ?: false
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            false
        }
    }

    override fun extractAdMetaData(metaDataExtractor: AdDataExtractor<*>?): BannerAdapter? {
        // The bid checks run first, so the enabled-state lookup and the format switch are reached
        // only for ads that carry a matching Amazon bid.
        if (hasBidResponse() && matchesBidIdentifier(metaDataExtractor)) {
            if (isSdkDisabled()) return null
            when (adNetworkParams.getAdInfo().getAdFormat()) {
                AdFormat.BANNER -> return AmazonBannerAdapter(adNetworkParams)
                else -> {}
            }
        }
        return null
    }

    /**
     * Builds the search string from the extractor's network id, or from its raw data when no id is
     * present. It returns null when there is no data, when the registry holds no
     * AmazonBannerConfig, or when that config has no bid-id details.
     */
    fun resolveBidIdentifier(metaDataExtractor: AdDataExtractor<*>?): String? {
        val config = AdConfigRegistry.getInstance().getConfigAdapter(
            AdSdk.AMAZON,
            adNetworkParams.getAdInfo().getAdFormat()
        ) as? AmazonBannerConfig

        // Falls back to the raw data when the extractor has no usable network id
        val data = metaDataExtractor?.let { extractor ->
            val adNetworkId = extractor.getAdNetworkId()
            if (adNetworkId.isNullOrBlank()) {
                extractor.getData() as? String
            } else {
                adNetworkId
            }
        }

        return if (!data.isNullOrBlank() && config != null) {
            val bannerExtractor = config.getBidIdDetails()
            bannerExtractor?.let {
                extractId(it.key, data, it.ml.toInt())
            }
        } else {
            null
        }
    }

    /**
     * Cuts idLength characters starting at the first occurrence of key, so key "abc", data
     * "xxabc123" and length 6 give start 2, end 8 and "abc123".
     */
    fun extractId(key: String, data: String, idLength: Int): String? {
        val startIndex = data.indexOf(key)
        return if (startIndex >= 0) {
            val endIndex = startIndex + idLength
            data.substring(startIndex, endIndex)
        } else {
            null
        }
    }
}
