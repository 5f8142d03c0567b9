/*
 * Tracks only a creative id for an ad. Data and details are always null, the media type is UNKNOWN
 * and both release methods do nothing. loadCreativeId extracts JSON by reflection and keeps
 * info.metadata.raw_ad_creative_id when it is present.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class CreativeIdTracker(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfigBase2,
    private val cidReflectionId: ReflectionId
) : AdDataExtractor<Any>() {

    private var creativeId: String? = null

    override fun getData(): Nothing? = null

    override fun getAdDetails(): Nothing? = null

    override fun getMediaType(): CreativeType = CreativeType.UNKNOWN

    override fun loadCreativeId(adView: WeakReference<Any>) {
        val refObject = config.tagConfig
        val assetData = JsonAdExtractor.extract(
            rf = cidReflectionId,
            thisObj = adView.get(),
            me = refObject.me,
            keys = refObject.keys,
            md = refObject.getActualMd(AdSdk.ADCOLONY, adFormat)
        )
        // A null extraction or a missing path keeps the earlier id, so a failed reload does not
        // clear it.
        assetData?.optJSONObject("info")?.optJSONObject("metadata")?.optString("raw_ad_creative_id", null)
            ?.let {
                creativeId = it
            }
    }

    /**
     * Before any successful load, this returns an empty string.
     */
    override fun getCreativeId(): String = creativeId ?: ""

    override fun release4() {
    }

    override fun release() {
    }
}
