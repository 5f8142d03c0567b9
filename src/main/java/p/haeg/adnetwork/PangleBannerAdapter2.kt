/*
 * Pulls creative data out of a Pangle banner ad: the JSON payload, creative id, ad type and media
 * type served by the getters. updateAdViewData fills the payload by a reflective JSON lookup and,
 * failing that, by decrypting the bid markup held in the ad's AdSlot, then adds a target URL and
 * video flags to it and reads the creative id. Every lookup uses the PangleBannerConfig loaded at
 * construction and reloaded by resetState; release drops the payload and cancels any loader.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager
import com.bytedance.sdk.openadsdk.AdSlot
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PangleBannerAdapter2(val coroutineScope: CoroutineScope) :
    AdDataExtractor<Any>() {
    /**
     * Stays null until an extraction succeeds; release sets it back to null, which lets the next
     * update extract again.
     */
    var jsonData: JSONObject? = null
    var adLoader: AdLoader<*>? = null
    /**
     * While this is blank, each updateAdViewData call runs the whole extraction again.
     */
    var creativeIdValue: String = ""
    var adTypeValue: AdType = AdType.NATIVE_BANNER_AD
    var mediaTypeValue: CreativeType = CreativeType.NORMAL

    /**
     * Assigned in init, before any other method of this class can read it.
     */
    lateinit var config: PangleBannerConfig

    init {
        loadConfig()
    }

    fun loadConfig() {
        config =
            AdConfigRegistry.getInstance().getConfig(
                AdSdk.PANGLE,
                AdFormat.BANNER,
            ) as PangleBannerConfig
    }

    override fun updateAdViewData(adView: WeakReference<Any>) {
        adView.get() ?: return
        val adObj = adView.get() ?: return
        // Once both a creative id and a payload are held, later updates do nothing; a WebView
        // object is never extracted from.
        if ((
                creativeIdValue.isBlank() ||
                    jsonData == null
            ) &&
            adObj !is WebView
        ) {
            jsonData = extractBannerData(adObj)
            if (jsonData == null) {
                jsonData = decryptAdmJson(adObj)
            }
            // These two read jsonData, so they must run after it is assigned above.
            applyTargetUrl()
            applyVideoMode()
            // Any missing step in the lookup yields "" rather than null.
            creativeIdValue =
                JsonAdExtractor.extract(
                    id = ReflectionId.PANGLE_JSON_BANNER_CREATIVE_ID,
                    obj = adObj,
                    me = config.creativeIdConfig().me,
                    keys = config.creativeIdConfig().keys,
                    md = config.creativeIdConfig().md,
                )?.optString(config.creativeIdConfig().value, "") ?: ""
        }
    }

    override fun resetState() {
        loadConfig()
    }

    fun extractBannerData(view: Any): JSONObject? =
        JsonAdExtractor.extract(
            id = ReflectionId.PANGLE_JSON_BANNER_DATA,
            obj = view,
            me = config.bannerDataConfig().me,
            keys = config.bannerDataConfig().keys,
            md = config.bannerDataConfig().md,
        )

    /**
     * Returns null when either Pangle class is missing, the AdSlot has no bid markup, decryption
     * gives a blank string, the material array is absent or empty, or any step throws.
     */
    fun decryptAdmJson(adView: Any?): JSONObject? {
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.AdSlot")) return null
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.component.embedapplog.PangleEncryptManager")) {
            return null
        }
        return try {
            // Takes the first field of type AdSlot found on the view.
            val adSlot = ReflectionUtils.findFieldByType(AdSlot::class.java, adView, 0)
            val bidAdm = adSlot?.bidAdm
            if (bidAdm.isNullOrBlank()) return null
            // The bid markup carries the encrypted ad payload under "message"
            val listJson = JSONObject(bidAdm).optString("message")
            // The second element of the returned pair is cast to String; anything else throws and
            // is caught below.
            val data = PangleEncryptManager.decryptType4(listJson).second as String
            if (data.isBlank()) return null
            val dataObject = JSONObject(data)
            // Only the first entry of the array named by the material config is used.
            val material = dataObject.optJSONArray(config.materialConfig().key)?.optJSONObject(0) ?: return null
            val creative = JSONObject()
            // Wrapping under "creative" gives the same shape that applyTargetUrl and
            // applyVideoMode read.
            creative.put("creative", material)
            creative
        } catch (e: Exception) {
            null
        }
    }

    override fun getCreativeId(): String = creativeIdValue

    override fun getAdType(): AdType = adTypeValue

    override fun getMediaType(): CreativeType = mediaTypeValue

    override fun getData(): JSONObject? = jsonData

    /**
     * creativeIdValue and the type fields keep their values after release.
     */
    override fun release() {
        adLoader?.cancel()
        adLoader = null
        jsonData = null
    }

    fun applyVideoMode() {
        val creative = jsonData?.optJSONObject("creative")
        // Example: with no creative object the mode is -1 and ImageModeChecker decides; a
        // supported mode switches to video, and nothing switches it back.
        val imageMode = creative?.optInt("image_mode") ?: -1
        if (ImageModeChecker.isSupportedImageMode(imageMode)) {
            mediaTypeValue = CreativeType.VIDEO
            adTypeValue = AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
        }
    }

    /**
     * Example: a creative whose dynamic_creative holds {"target_url":"t"} sets root target_url to
     * "t"; a blank target_url copies app.download_url instead; an empty or missing
     * dynamic_creative leaves the root unchanged.
     */
    fun applyTargetUrl() {
        val root = jsonData ?: return
        val creative = root.optJSONObject("creative") ?: return
        val dynamicCreativeStr = creative.optString("dynamic_creative")
        if (!dynamicCreativeStr.isNullOrEmpty()) {
            val dynamicCreative = JSONObject(dynamicCreativeStr)
            val targetUrl = dynamicCreative.optString("target_url")
            if (targetUrl != null && !targetUrl.isBlank()) {
                root.put("target_url", targetUrl)
            } else {
                // Falls back to the app's download URL
                val app = root.safeGet("app") as JSONObject?
                val downloadUrl = app?.optString("download_url")
                if (downloadUrl != null) {
                    root.put("target_url", downloadUrl)
                }
            }
        }
    }
}
