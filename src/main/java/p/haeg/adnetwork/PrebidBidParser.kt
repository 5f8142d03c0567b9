/*
 * Finds, in a Prebid bid response, the bid whose impid equals the given uuid, then sets the ad
 * unit id from its crid and parses its adm markup. The response is fetched and parsed only when
 * the Prebid rendering networking class is present and either the ad source is still unknown or
 * the creative id is blank.
 */
package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

abstract class PrebidBidParser constructor(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAd(adNetworkParams) {

    @Throws(JSONException::class)
    fun parseBidResponse(adView: WeakReference<Any?>, uuid: String) {
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask") &&
            (adSource == AdDataType.UNKNOWN || creativeId().isBlank())
        ) {
            // A null response skips parsing; malformed JSON makes the JSONObject constructor throw
            // the declared JSONException.
            fetchPrebidResponse(adView)?.let { rawPrebidResponse ->
                processSeatBids(JSONObject(rawPrebidResponse), uuid)
            }
        }
    }

    fun processSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBidJSONArray = jsonObject.optJSONArray("seatbid")

        seatBidJSONArray?.let { safeSeatArray ->
            for (index in 0 until safeSeatArray.length()) {
                // A seat without a bid array ends the search
                val rawBidArray = safeSeatArray.optJSONObject(index).optJSONArray("bid") ?: return
                // The first matching bid ends the whole search; later seats are not examined.
                findMatchingBid(rawBidArray, uuid)
                    ?.let { return }
            }
        }
    }

    fun findMatchingBid(bidArray: JSONArray, uuid: String): JSONObject? {
        for (index in 0 until bidArray.length()) {
            bidArray.optJSONObject(index)?.let { currentBid ->
                val currentBidImpId = currentBid.optString("impid")
                // optString returns an empty string for a missing impid, so such a bid matches
                // only an empty uuid.
                if (uuid == currentBidImpId) {
                    currentBid.optString("crid").let(::setAdUnitId)
                    currentBid.optString("adm").let(::parseAdMarkup)
                    return currentBid
                }
            }
        }
        return null
    }

}
