/*
 * Turns a Prebid native ad into a flat JSON object, returning null for any other ad type or when
 * building fails.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import org.prebid.mobile.NativeImage
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeDataExtractor : NativeAdDataExtractor {
    override fun toJson(nativeAd: Any): JSONObject? {
        if (nativeAd is PrebidNativeAd) {
            return nativeAdToJson(nativeAd)
        }
        return null
    }

    fun nativeAdToJson(nativeAd: PrebidNativeAd): JSONObject? {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("icon", nativeAd.iconUrl)
            jsonObject.put("title", nativeAd.title)
            // The body key holds the sponsoredBy text, while the description has its own key.
            jsonObject.put("body", nativeAd.sponsoredBy)
            jsonObject.put("callToActionText", nativeAd.callToAction)
            jsonObject.put("description", nativeAd.description)
            jsonObject.put("imageUrl", nativeAd.imageUrl)
            // Each image URL goes under its index, e.g. two images add keys "0" and "1" beside the
            // named fields.
            for ((index, image) in nativeAd.images.withIndex()) {
                jsonObject.put(index.toString(), image.url)
            }
            return jsonObject
        } catch (e: Exception) {
            Logger2.logError(e)
            return null
        }
    }

    /**
     * The ad is ignored; the extractor's data is returned only when it is already a JSONObject,
     * otherwise null.
     */
    override fun extractData(
        nativeAd: Any,
        extractor: AdContext<*>?,
    ): JSONObject? = extractor?.data as? JSONObject
}
