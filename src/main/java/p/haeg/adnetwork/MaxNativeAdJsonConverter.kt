/*
 * Builds JSON for AppLovin MAX native ads, either from the ad object's own fields or by reshaping
 * data that an extractor has already gathered.
 */
package p.haeg.adnetwork

import com.applovin.mediation.MaxAd
import org.json.JSONObject

class MaxNativeAdJsonConverter : NativeAdDataExtractor {

    /**
     * Input that is not a MaxAd yields an empty object. The asset fields are added only when
     * nativeAd exists, while the network, placement and revenue fields come from the MaxAd itself,
     * with size written as e.g. "320x50".
     */
    override fun toJson(nativeAd: Any): JSONObject = JSONObject().apply {
        (nativeAd as? MaxAd)?.let { obj ->
            obj.nativeAd?.let { nativeAd ->
                nativeAd.icon?.let { icon ->
                    put("icon", icon.uri)
                }
                put("advertiser", nativeAd.advertiser)
                put("body", nativeAd.body)
                put("callToActionText", nativeAd.callToAction)
                put("mediaContentAspectRatio", nativeAd.mediaContentAspectRatio)
                put("title", nativeAd.title)
            }
            put("dspName", obj.dspName)
            put("dspId", obj.dspId)
            put("networkName", obj.networkName)
            put("networkPlacement", obj.networkPlacement)
            put("placement", obj.placement)
            put("revenue", obj.revenue)
            put("revenuePrecision", obj.revenuePrecision)
            put("adReviewCreativeId", obj.adReviewCreativeId)
            put("size", "${obj.size.width}x${obj.size.height}")
        }
    }

    /**
     * Returns null unless the extractor exists and holds a JSONObject; that object is then changed
     * in place and returned.
     */
    override fun toJsonFromExtractor(nativeAd: Any, extractor: AdContext<*>?): JSONObject? {
        return if (extractor != null && extractor.getData() is JSONObject) {
            val data = extractor.getData() as JSONObject
            data.nestUnderOrtbNative()
        } else {
            null
        }
    }

    /**
     * Walks ortb_response, then value, then native. When value exists but lacks native, value is
     * replaced by a new object holding it under native, so {"ortb_response":{"value":{...}}}
     * becomes {"ortb_response":{"value":{"native":{...}}}}. If native exists, nothing changes; a
     * missing ortb_response makes getJSONObject throw, and the error is logged.
     */
    private fun JSONObject.nestUnderOrtbNative(): JSONObject {
        try {
            val path = "ortb_response.value.native".split(".")
            var current = this
            path.forEachIndexed { index, key ->
                if (current.has(key)) {
                    current = current.getJSONObject(key)
                } else if (index == path.lastIndex) {
                    getJSONObject(path[0]).put(path[1], JSONObject().put(path[2], current))
                    return this
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return this
    }
}
