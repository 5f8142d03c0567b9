/*
 * Pulls creative details out of an ad object by parsing its string form as JSON, passing the
 * "adunit" field through ClassAvailability.decompress and reading ad_markup from the first entry
 * of its "ads" array. bindAdView is the entry point; parseMarkup then picks one of three outcomes,
 * native, video or MRAID, setting adType and renderType and filling either data or vmUrl. The
 * getters hand these fields to the AdDataExtractor base, and getAdType combines renderType with
 * the constructor's adFormat.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class AdMarkupData(val adFormat: AdFormat) : AdDataExtractor<Any>() {
    private var markupId: String? = null
    var renderType: AdDataType = AdDataType.UNKNOWN
    var adType: CreativeType = CreativeType.UNKNOWN
    override var vmUrl: String? = null
    override var data: JSONObject? = null
    /**
     * Empty until a markup with a non-empty creative_id is parsed; while it stays blank, every
     * bindAdView call parses again.
     */
    private var creativeId: String = ""
    var rawAdData: String? = null

    override fun bindAdView(adView: WeakReference<Any>) {
        // A cleared reference becomes the text "null", which JSONObject rejects; that exception,
        // like any other parse error or failed cast below, lands in the empty catch and leaves
        // earlier fields unchanged.
        rawAdData = "${adView.get()}"

        if (creativeId.isBlank()) {
            rawAdData?.let { adData ->
                try {
                    val tempJson = JSONObject(adData)
                    val adUnit = ClassAvailability.decompress(tempJson.optString("adunit"))
                    if (!adUnit.isNullOrBlank()) {
                        val jsonObject = JSONObject(adUnit)
                        val jsonArray = jsonObject.optJSONArray("ads")
                        if (jsonArray != null && jsonArray.length() != 0) {
                            val adObject = jsonArray.optJSONObject(0)
                            if (adObject != null) {
                                val adMarkup = adObject.optJSONObject("ad_markup")
                                if (adMarkup != null) {
                                    parseMarkup(adMarkup)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun parseMarkup(adMarkup: JSONObject) {
        creativeId = adMarkup.optString("creative_id", "")
        markupId = adMarkup.optString("id", "")

        val templateType = adMarkup.optString("template_type", "")

        // Order decides the type: a native template wins even when a video URL is present, then a
        // non-blank video URL, and anything else is MRAID. For example template_type "native" plus
        // a videoUrl still gives NORMAL, JSON rendering and no vmUrl.
        if(templateType.equals("native")) {
            adType = CreativeType.NORMAL
            renderType = AdDataType.JSON
            parseNativeMarkup(adMarkup)
            return
        }

        val videoUrl = getVastUrl(adMarkup)

        if (videoUrl != null && !videoUrl.isBlank()) {
            adType = CreativeType.VIDEO
            parseVideoMarkup(adMarkup, videoUrl)
            renderType = AdDataType.JSON
            return
        }

        adType = CreativeType.NORMAL
        renderType = AdDataType.MRAID
        parseVmUrl(adMarkup)
    }

    private fun getVastUrl(adMarkup: JSONObject): String? {
        // optString gives "" for a missing key, so a blank videoUrl falls back to
        // ORIGINAL_VIDEO_URL via getValue; a non-string value there fails the cast and throws.
        return adMarkup
            .optString("videoUrl")
            .takeIf { !it.isBlank() }

            ?: getValue(adMarkup, "ORIGINAL_VIDEO_URL") as String?
    }

    /**
     * creativeId, markupId and the type fields survive, so a later bindAdView reassigns rawAdData
     * but skips parsing once creativeId was set.
     */
    override fun release() {
        rawAdData = null
        vmUrl = null
        data = null
    }

    override fun release7() {
    }

    override fun getCreativeId(): String = creativeId

    override fun getMediaType(): CreativeType {
        return adType
    }

    override fun getAdType(): AdType? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> AdType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdType.REWARDED_AD_JSON
            // A banner reports NATIVE_AD only when parsed as native or video (renderType JSON); an
            // MRAID or unparsed banner gives null, as do formats other than the four listed.
            AdFormat.BANNER -> {
                if (renderType == AdDataType.JSON) {
                    AdType.NATIVE_AD
                } else {
                    null
                }
            }
            AdFormat.NATIVE -> AdType.NATIVE_AD

            else -> null
        }
    }

    override fun getAdSource(): AdDataType {
        return renderType
    }

    fun getMarkupId(): String? {
        return markupId
    }

    fun parseVmUrl(adMarkup: JSONObject) {
        val url = adMarkup.optString("vm_url", "")
        if (url.isBlank().not()) {
            vmUrl = url
        } else {
            // ifEmpty replaces only an empty adm, so a whitespace-only adm is kept and then
            // skipped by the blank check below.
            val adm = adMarkup.optString("adm").ifEmpty { adMarkup.optString("adMarkup") }
            if (adm.isBlank().not()) {
                // When vm_url and both markup keys are blank, vmUrl keeps its previous value.
                vmUrl = if (adMarkup.optBoolean("isCompressed", false)) {
                    ClassAvailability.decompress(adm)
                } else {
                    ClassAvailability.decode(adm)
                }
            }
        }
    }

    private fun parseVideoMarkup(adMarkup: JSONObject, videoUrl: String) {
        val landingPage = getValue(adMarkup, "landingPage") as String?
            ?: getValue(adMarkup, "CTA_BUTTON_URL") as String?

        val iconUrl = adMarkup.optString("iconUrl").ifEmpty { adMarkup.optString("icon") }

        val trackers = JSONArray()
        val trackingUrls = adMarkup.optJSONArray("trackingUrls")
        if (trackingUrls != null) {
            for (i in 0 until trackingUrls.length()) {
                trackers.put(trackingUrls.optString(i))
            }
        }

        val description = adMarkup.optString("description")

        val jsonObject = JSONObject()
        // landingPage is null when neither key is present; JSONObject.put with a null value leaves
        // the key out rather than storing null.
        jsonObject.put("landingPage", landingPage)
        jsonObject.put("videoUrl", videoUrl)
        jsonObject.put("iconUrl", iconUrl)
        jsonObject.put("description", description)
        jsonObject.put("trackers", trackers)
        data = jsonObject
    }

    private fun parseNativeMarkup(adMarkup: JSONObject) {
        var landingPage = ""
        var description = ""
        var title = ""
        var image = ""

        // primary source: template_settings
        adMarkup.optJSONObject("template_settings")?.let { settings ->
            // Extract normal replacements
            settings.optJSONObject("normal_replacements")?.let { normal ->
                title = normal.optString("APP_NAME", "")
                description = normal.optString("APP_DESCRIPTION", "")
                landingPage = normal.optString("CTA_BUTTON_URL", "")
            }

            // Extract image from cacheable_replacements
            settings.optJSONObject("cacheable_replacements")?.let { cacheable ->
                image = cacheable.optJSONObject("APP_ICON")?.optString("url", "") ?: ""
                if (image.isBlank()) {
                    // The ?: image fallback keeps the blank value when MAIN_IMAGE is missing, so
                    // the vm_url fallback below still applies.
                    image = cacheable.optJSONObject("MAIN_IMAGE")?.optString("url", "") ?: image
                }
            }
        }

        // fallback for image: root-level vm_url
        if (image.isBlank()) {
            image = adMarkup.optString("vm_url", "")
        }

        // fallback for landingPage: extract from tpat
        if (landingPage.isBlank()) {
            adMarkup.optJSONObject("tpat")?.let { tpat ->
                landingPage = tpat.optJSONArray("clickUrl")
                    ?.takeIf { it.length() > 0 }
                    ?.optString(0, "") ?: landingPage

                if (landingPage.isBlank()) {
                    landingPage = tpat.optJSONArray("download.ctaClick")
                        ?.takeIf { it.length() > 0 }
                        ?.optString(0, "") ?: landingPage
                }
            }
        }

        // the final JSON object
        val jsonObject = JSONObject()
        // landingPage, description and title are always written, possibly as empty strings, while
        // image_link appears only when an image was found.
        jsonObject.put("landingPage", landingPage)
        jsonObject.put("description", description)
        jsonObject.put("title", title)
        if (!image.isBlank()) {
            jsonObject.put("image_link", image)
        }

        data = jsonObject
    }
}
