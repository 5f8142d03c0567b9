/*
 * Decides whether the bid response held in params belongs to the ad being shown, and if so returns
 * a banner adapter. extractAdMetaData checks in order that a response exists, that its auction id
 * equals an id cut from the ad's markup, and that the network is enabled for the format.
 * extractMatchId takes the markup from the extractor and uses the id details of another network's
 * extractor to locate the id.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusAdapterFactory(
    val params: AdNetworkParams
) : AdMetaDataProvider {

    fun isAvailable(): Boolean {
        return NimbusResolver.getResponseFromParams(params) != null
    }

    fun isBlocked(): Boolean {
        return !AdConfigRegistry.getInstance().isEnabled(
            adNetwork = AdSdk.NIMBUS,
            adFormat = params.adConfig.format
        )
    }

    fun matchesAuction(metaDataExtractor: AdDataExtractor<*>?): Boolean {
        try {
            val auctionId = NimbusResolver.getResponseFromParams(params)?.bid?.auction_id
            // A missing or blank id on either side counts as no match, so two blank ids never
            // match.
            if (auctionId == null || auctionId.isBlank()) return false
            val extractedId = extractMatchId(metaDataExtractor)
            if (extractedId == null || extractedId.isBlank()) return false
            return auctionId == extractedId
        } catch (e: Exception) {
            Logger2.log(e)
            return false
        }
    }

    fun extractMatchId(metaDataExtractor: AdDataExtractor<*>?): String? {
        val adapter = AdConfigRegistry.getInstance().getAdapter(
            adNetwork = AdSdk.GAM,
            adFormat = params.adConfig.format
        )
        val gamExtractor = adapter as? NativeAdExtractor
        val gamDetails = gamExtractor?.idDetails
        // The media URL is preferred; getData is used only when the URL is empty and the data is a
        // String.
        var text = metaDataExtractor?.getMediaUrl()
        if (text == null || text.isBlank()) {
            text = (metaDataExtractor?.getData() as? String) ?: return null
        }
        val hasText = text.isNotBlank()
        if (hasText && gamDetails != null) {
            for (details in gamDetails) {
                val elementData = details.key
                val depth = details.ml
                // ml gives the window length measured from where the key starts, and a detail
                // whose key is absent is skipped.
                val div = findIdInData(elementData, text, depth.toInt()) ?: continue
                val matchId = details.reg
                // The first regex hit has the key and all quotes removed and is trimmed; for
                // example, with key id= a hit of id="abc" becomes abc.
                val match = Regex(matchId).findAll(div).firstOrNull()?.value
                    ?.replace(details.key, "")
                    ?.replace("\"", "")
                    ?.trim()
                if (match == null || match.isBlank()) {
                    continue
                }
                return match
            }
        }
        return null
    }

    private fun findIdInData(
        partialTag: String,
        data: String,
        idLength: Int,
    ): String? {
        val adTagStart = data.indexOf(partialTag)
        return if (adTagStart >= 0) {
            val adTagEnd = adTagStart + idLength
            // substring throws when the window runs past the end of data, and matchesAuction
            // catches that.
            data.substring(adTagStart, adTagEnd)
        } else {
            null
        }
    }

    override fun extractAdMetaData(metaDataExtractor: AdDataExtractor<*>?): AdNetworkFactory2? {
        if (isAvailable()
            && matchesAuction(metaDataExtractor)
            && !isBlocked()
        ) {
            // Only banners get an adapter; every other format returns null even after all checks
            // pass.
            when (params.adConfig.format) {
                AdFormat.BANNER -> return NimbusBannerAdapter(params)
                else -> {}
            }
        }
        return null
    }
}
