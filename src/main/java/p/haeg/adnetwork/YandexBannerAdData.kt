/*
 * Extracts creative data from a Yandex BannerAdView through reflection-based extraction and
 * classifies it as native or HTML. loadAdView tries the structure data first, parsing its native
 * JSON into title, description, image and landing-page fields. It falls back to the raw data
 * lookup only when that path produces nothing. Results live in mutable fields that the getters
 * read. release resets them so that the next loadAdView extracts again.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.yandex.mobile.ads.banner.BannerAdView
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

class YandexBannerAdData(
    @JvmField val config: AdNetworkConfigWrapper?
) : AdDataExtractor<Any>() {

    /**
     * A non-null value means extraction has already happened, and loadAdView does nothing until
     * release clears it.
     */
    @JvmField var cachedData: Any? = null
    @JvmField var htmlData: String? = null
    /**
     * Returned as the creative id, and release does not reset it.
     */
    @JvmField var text: String = ""
    @JvmField var contentType: CreativeType = CreativeType.UNKNOWN

    override fun getCreativeId(): String = text
    /**
     * Only NORMAL content reports NATIVE_BANNER_AD. HTML and UNKNOWN both give null.
     */
    override fun getAdType(): AdType? = if (contentType == CreativeType.NORMAL) AdType.NATIVE_BANNER_AD else null
    /**
     * HTML content returns the HTML string, and anything else returns the parsed JSON object.
     */
    override fun getData(): Any? = if (isHtml()) htmlData else cachedData
    override fun getMediaType(): CreativeType = contentType

    override fun loadAdView(adView: WeakReference<Any>) {
        // Skips all work when data is already cached or the Yandex banner class is not available
        // at runtime.
        if (cachedData == null && ClassAvailability.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) {
            val view = adView.get() as? BannerAdView ?: return

            config?.getStructureDetails()?.let {
                AdDataExtractor2.extractData(ReflectionId.YANDEX_BANNER_STRUCTURE_DATA, view, it.getKey(), it.getMd())?.let { result ->
                    result.getData()?.let { data ->
                        contentType = CreativeType.NORMAL
                        // contentType is set to NORMAL before parsing so that parseNativeJson can
                        // switch it to HTML and fill htmlData when a media asset carries matching
                        // HTML.
                        cachedData = parseNativeJson(data)
                    }
                }
            }

            // The raw data lookup runs only when the structure path was absent or yielded no data.
            if (cachedData == null) {
                config?.getDataDetails()?.let {
                    val result = AdDataExtractor2.extractData(ReflectionId.YANDEX_BANNER_DATA, view, it.getKey(), it.getMd())
                    cachedData = if (result?.getData() != null) {
                        contentType = CreativeType.HTML
                        Unit
                    } else null
                }
            }
        }
    }

    /**
     * Clearing cachedData re-opens the check at the top of loadAdView, so the next call extracts
     * afresh.
     */
    override fun release() {
        cachedData = null
        htmlData = null
        contentType = CreativeType.UNKNOWN
    }

    override fun release3() {}

    fun isHtml(): Boolean = contentType == CreativeType.HTML

    /**
     * Reads native.ads[0].assets. title maps to title, body to description, and a media value
     * supplies either HTML or an image with url, w and h. For example, assets [{name:"title",
     * value:"Hi"}] with link url "u" give {"title":"Hi", "landing_page":"u"}.
     */
    fun parseNativeJson(jsonString: String): JSONObject {
        val extractedData = JSONObject()
        val rootObject = JSONObject(jsonString)
        val firstInnerObject = rootObject.optJSONObject("native")
        val adsArray = firstInnerObject?.optJSONArray("ads")
        val firstAdObject = adsArray?.get(0) as JSONObject
        val assetsArray: JSONArray? = firstAdObject.optJSONArray("assets")
        assetsArray?.let {
            for (i in 0 until it.length()) {
                val assetObject = it.optJSONObject(i) ?: continue
                when (assetObject.optString("name")) {
                    "title" -> extractedData.put("title", assetObject.getString("value"))
                    "body" -> extractedData.put("description", assetObject.getString("value"))
                    "media" -> {
                        val value = assetObject.optJSONObject("value")
                        value?.let { mediaData ->
                            if (mediaData.has("media")) {
                                htmlData = extractHtml(mediaData)
                                if (htmlData != null) {
                                    contentType = CreativeType.HTML
                                    // Returning here skips any remaining assets and the
                                    // landing_page field.
                                    return extractedData
                                }
                            } else {
                                val mediaUrl = mediaData.optJSONObject("image")
                                mediaUrl?.let { mediaUrlData ->
                                    extractedData.put("image", mediaUrlData.optString("url"))
                                    extractedData.put("imageW", mediaUrlData.opt("w"))
                                    extractedData.put("imageH", mediaUrlData.opt("h"))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Without a link object the value is null, and put with null removes landing_page instead
        // of storing it.
        extractedData.put("landing_page", firstAdObject.optJSONObject("link")?.optString("url"))
        return extractedData
    }

    /**
     * Returns the HTML only if it contains the data-details key, checked first as-is and then
     * after Base64 decoding as UTF-8. A missing config or media object, invalid Base64, or no
     * match all give null.
     */
    fun extractHtml(mediaData: JSONObject): String? {
        config?.getDataDetails()?.let { details ->
            val mediaObject = mediaData.optJSONObject("media") ?: return@let
            val htmlRaw = mediaObject.optString("html") ?: return@let
            if (htmlRaw.contains(details.getKey(), ignoreCase = false)) {
                return htmlRaw
            }

            // Base64.decode throws IllegalArgumentException on malformed input, which is treated
            // as no HTML.
            val htmlDecoded = try {
                String(Base64.decode(htmlRaw, Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                return null
            }
            if (htmlDecoded.contains(details.getKey(), ignoreCase = false)) {
                return htmlDecoded
            }
            return null
        }
        return null
    }
}
