/*
 * Reads creative details from a BidMachine native ad. When a view is bound, it takes the creative
 * id from the auction result, may set the media type, and searches the ad object for a nested map
 * described by the registry's native config. The config is loaded at construction and reloaded by
 * refresh, while release clears the extracted data and the id.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.gson.Gson
import io.bidmachine.nativead.NativeAd
import io.bidmachine.s0
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class BidMachineNativeExtractor : AdDataExtractor<Any?>() {

    private var bidMachineAdapter: NativeAdConfig? = null

    private var extractedData: JSONObject? = null
    private var creativeId: String = ""
    /**
     * Starts as NORMAL and is switched to VIDEO only by bindAdView; release does not reset it.
     */
    private var mediaType: CreativeType = CreativeType.NORMAL

    init {
        loadBidMachineAdapter()
    }

    override fun bindAdView(adView: WeakReference<Any?>) {
        // Runs only while no creative id is known and the BidMachine class is present. A bind that
        // leaves the id empty lets a later bind retry, and a view that is not a NativeAd is
        // skipped.
        if (creativeId.isBlank() && ClassAvailability.isClassAvailable("io.bidmachine.nativead.NativeAd")) {
            (adView.get() as? NativeAd)?.let { ad ->
                creativeId = (ad.auctionResult as s0?)?.e ?: ""
                if (ad.f()) {
                    mediaType = CreativeType.VIDEO
                }
                extractAuctionData(ad)
            }
        }
    }

    override fun refresh() {
        loadBidMachineAdapter()
    }

    override fun getMediaType(): CreativeType = mediaType

    override fun getCreativeId(): String = creativeId

    override fun getAdType(): AdType = AdType.NATIVE_AD

    override fun release() {
        extractedData = null
        creativeId = ""
    }

    override fun getData(): JSONObject? = extractedData

    private fun loadBidMachineAdapter() {
        bidMachineAdapter =
            AdConfigRegistry.getInstance().getConfig(AdSdk.BID_MACHINE, AdFormat.NATIVE) as? NativeAdConfig
    }

    private fun extractAuctionData(ad: NativeAd) {
        // Candidate configs are tried in the order data, title, store URL, and any that are absent
        // are dropped.
        val configs = listOfNotNull(
            bidMachineAdapter?.dataDetails,
            bidMachineAdapter?.titleData,
            bidMachineAdapter?.storeUrlData
        )

        for (config in configs) {
            // Any exception from one config moves the search on to the next one.
            try {
                val key = config.key
                val md = config.md
                // The md value sets how deep the field search goes.
                val map = findNestedMap(ad, key, md.toInt())
                if (map?.isNotEmpty() == true) {
                    // The first non-empty map wins and is stored as JSON through Gson, so later
                    // configs are not searched.
                    extractedData = JSONObject(Gson().toJson(map).toString())
                    return
                }
            } catch (e: Exception) {
                // Try the next config
            }
        }
        // Reached when no config yields a map, which also clears any earlier result.
        extractedData = null
    }

    private fun findNestedMap(ad: NativeAd, key: String, maxDeep: Int): Map<*, *>? {
        val result = AdDataExtractor2.findField(ad, key, maxDeep)?.value()
        // A found value that is not a map counts as not found.
        return if (result is Map<*, *>) result else null
    }
}
