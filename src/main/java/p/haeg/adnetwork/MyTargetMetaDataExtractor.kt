/*
 * Pulls creative metadata out of an ad object by reflection and keeps it in fields that the
 * getters read later. extractMetaData finds a data object on the ad through the configured field,
 * parseAdType classifies it, and parseAdId then either stores the HTML source or builds a JSON
 * object with landing page, title, description and media URLs. Video parsing runs before
 * resolveAdType, which picks the ad type from the format and from whether a video URL was found.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import com.my.target.common.models.ImageData
import com.my.target.common.models.VideoData
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class MyTargetMetaDataExtractor(val adFormat: AdFormat, val config: AdConfig2?) :
    AdDataExtractor<Any>() {

    private var source: String? = null
    private var jsonData: JSONObject? = null
    private var videoUrl: String? = null

    private var adId = ""
    private var adType: AdType = AdType.NATIVE_AD
    private var creativeType = CreativeType.NORMAL
    private var renderType = AdDataType.UNKNOWN

    override fun extractMetaData(adView: WeakReference<Any>) {

        // Extraction runs only while no id has been read and the base ad class can be loaded;
        // release does not clear adId, so once a non-blank id is stored, later calls do nothing.
        if (adId.isBlank() && ClassAvailability.isClassAvailable(
                "com.my.target.common.BaseAd"
            )
        ) {
            // For banners the referenced object is used as it is; other formats must be a BaseAd,
            // and a failed cast or a cleared reference ends extraction.
            val baseAd = when (adFormat) {
                AdFormat.BANNER -> adView.get()
                else -> adView.get() as? BaseAd
            } ?: return

            // The config details give the md and the field key for readValue; with no config, no
            // details or no value found, nothing is parsed.
            val dataObject = config?.details?.let {
                ReflectionUtils.readValue(
                    md = it.md,
                    fieldName = it.key,
                    fromObject = baseAd
                )
            } ?: return

            // parseAdType must run first, because parseAdId chooses its branch from the renderType
            // set there.
            dataObject.parseAdType()
            dataObject.parseAdId()
        }
    }

    override fun release5() {
        // nothing
    }

    /**
     * Only jsonData and source are cleared; adId, videoUrl and the type fields keep their values.
     */
    override fun release() {
        jsonData = null
        source = null
    }

    private fun Any.parseAdId() {
        // A missing id becomes an empty string, which lets the next extractMetaData call try
        // again.
        adId = ReflectionFieldReader.readField(
            this, "id", 2,
            String::class.java
        ) ?: ""
        if (renderType == AdDataType.MRAID) {
            source = ReflectionFieldReader.readField(
                this, "source", 2,
                String::class.java
            )
        } else {
            parseLandingData()
        }
    }

    private fun Any.parseAdType() {
        val type = ReflectionFieldReader.readField(
            this, "type", 2,
            String::class.java
        )
        // "html" is matched ignoring case; a null type leaves renderType and creativeType
        // unchanged, so on a first pass parseAdId takes the landing-data branch.
        type?.let {
            if (it.equals("html", true)) {
                creativeType = CreativeType.HTML
                renderType = AdDataType.MRAID
            } else {
                renderType = AdDataType.JSON
            }
        }
    }

    /**
     * Icon and image come from single ImageData fields; putImageUrls then falls back to the image
     * lists only when neither key was written.
     */
    private fun Any.putCreativeUrls() {
        val icon = getImageUrl("icon")
        val image = getImageUrl("image")
        jsonData?.apply {
            icon?.let {
                put("icon", it)
            }
            image?.let {
                put("image", it)
            }
        }
        putImageUrls()
    }

    private fun Any.putImageUrls() {
        val hasIcon = jsonData?.has("icon") ?: false
        val hasCachedImage = jsonData?.has("image") ?: false
        if (!hasIcon && !hasCachedImage) {
            // JSONObject.put returns the object itself, so a non-null result means the portrait
            // URL was stored and the landscape list is skipped; for example, an empty portrait
            // list falls through to the first landscape image.
            getFirstImageUrl("portraitImages")?.let {
                if (jsonData?.put("image", it) != null) return
            }
            getFirstImageUrl("landscapeImages")?.let {
                jsonData?.put("image", it)
            }
        }
    }

    private fun Any.getFirstImageUrl(fieldName: String): String? {
        // Only the first list element is used; a list whose first element is not ImageData, or
        // whose URL is blank, gives null.
        val urls = ReflectionFieldReader.readField(
            this, fieldName, 0,
            ArrayList::class.java
        )
        val imageData = urls?.getOrNull(0) as? ImageData
        return imageData?.url?.takeIf { !it.isBlank() }
    }


    private fun Any.parseVideoData() {
        // Both model classes must be loadable; if either is missing, neither video nor image URLs
        // are added.
        if (ClassAvailability.isClassAvailable("com.my.target.common.models.VideoData")
            && ClassAvailability.isClassAvailable("com.my.target.common.models.ImageData")
        ) {
            ReflectionUtils.readValue(
                "videoBanner", this, 1
            )?.let {
                // When a videoBanner value exists, the creative is marked VIDEO even if no URL is
                // read from it; without one, image URLs are collected instead.
                videoUrl = ReflectionUtils.readTypedValue(
                    ReflectionId.MYTARGET_VIDEO_DATA_OBJECT,
                    VideoData::class.java,
                    md = config?.details?.ml,
                    fromObject = it
                )?.url
                jsonData?.put("video", videoUrl)
                creativeType = CreativeType.VIDEO
            } ?: run {
                putCreativeUrls()
            }
        }
    }

    private fun Any.parseLandingData() {
        val landingPage = ReflectionFieldReader.readField(
            this,
            "trackingLink",
            2,
            String::class.java
        )
        val description = ReflectionFieldReader.readField(
            this,
            "description",
            2,
            String::class.java
        )
        val title = ReflectionFieldReader.readField(
            this,
            "title",
            2,
            String::class.java
        )

        // Each call replaces the earlier object; a null field leaves its key out, because org.json
        // put with a null value removes the name.
        jsonData = JSONObject().apply {
            put("landing_page", landingPage)
            put("description", description)
            put("title", title)
        }
        // parseVideoData must come before resolveAdType, because hasVideo reads the videoUrl set
        // there.
        parseVideoData()
        resolveAdType()
    }

    private fun Any.getImageUrl(fieldName: String): String? {
        val imageData = ReflectionFieldReader.readField(
            this, fieldName, 2,
            ImageData::class.java
        ) ?: return null
        return imageData.url?.takeIf { !it.isBlank() }
    }


    override fun getData() = jsonData

    override fun getMediaUrl(): String? = source

    override fun getCreativeId() = adId

    override fun getAdType() = adType

    override fun getMediaType() = creativeType

    fun isJsonType() = renderType == AdDataType.JSON

    /**
     * Null, empty or whitespace-only URLs all count as no video.
     */
    fun hasVideo() = videoUrl?.let {
        !it.isBlank()
    } ?: false


    /**
     * For example, an interstitial with a video URL becomes INTERSTITIAL_VAST and one without
     * becomes INTERSTITIAL_AD_JSON; formats other than interstitial, rewarded and native always
     * get NATIVE_AD.
     */
    private fun resolveAdType() {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                adType = if (hasVideo()) AdType.INTERSTITIAL_VAST
                else AdType.INTERSTITIAL_AD_JSON
            }

            AdFormat.REWARDED -> {
                adType =
                    if (hasVideo()) AdType.REWARDED_AD_JSON else AdType.REWARDED_AD_JSON_2
            }

            AdFormat.NATIVE -> {
                adType =
                    if (hasVideo()) AdType.UNIFIED_NATIVE_AD_WITH_VIDEO else AdType.NATIVE_AD
            }

            else -> adType = AdType.NATIVE_AD
        }
    }

}
