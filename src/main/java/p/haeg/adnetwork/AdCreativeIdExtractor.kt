/*
 * Reads a creative ID from a rewarded ad object. JsonAdExtractor runs on the object with the
 * reflection ID and the configured detail parameters, and the ID is then taken from
 * info.metadata.raw_ad_creative_id in the JSON result. The media type is reported from isVideo,
 * and release only clears data.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdCreativeIdExtractor(
    private val reflectionId: ReflectionId,
    private val config: RewardedJsonParams,
) : AdDataExtractor<Any?>() {

    private var creativeId = ""
    private var isVideo = false
    private var data: String? = null

    override fun getMediaType(): CreativeType =
        if (isVideo) CreativeType.VIDEO else CreativeType.NORMAL

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun getAdType(): Nothing? {
        return null
    }

    override fun release() {
        data = null
    }

    override fun extractMetaData(adView: WeakReference<Any?>) {
        val adInfoObject = adView.get()
        // Extraction is skipped only when a creative ID is already known and data is set;
        // otherwise every call repeats it.
        if (adInfoObject != null && (creativeId.isBlank() || data == null)) {
            val jsonAdResult = JsonAdExtractor.extract(
                reflectionId,
                adInfoObject,
                config.details.getMe(),
                config.details.getKeys(),
                config.details.getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
            )
            // If info or metadata is missing, the earlier creativeId is kept. A missing key yields
            // an empty string.
            val video = jsonAdResult?.optJSONObject("info")?.optJSONObject("metadata")
            if (video != null) {
                creativeId = video.optString("raw_ad_creative_id", "")
            }
        }
    }

    override fun getData(): String? {
        return data
    }

    override fun onAdShown() = Unit

}
