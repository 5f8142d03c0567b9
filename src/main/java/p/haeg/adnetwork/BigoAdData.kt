/*
 * Pulls VAST or MRAID markup out of a Bigo Ad object through reflection lookups driven by config
 * keys and reference ids, then reports the ad's source, media type and creative id. processAdView
 * does the extraction and keeps retrying on later calls until creative id, type and source are all
 * known. The getters only return stored fields, with the MRAID markup served from getAdNetworkId
 * and the VAST markup from getAdTag.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad

class BigoAdData(
    private val adFormat: AdFormat,
    private val config: BigoNativeConfigBase,
    private val dataRefId: VastMraidRefIds
) : AdDataExtractor<Any>() {

    private var vastMarkup: String? = null
    private var mraidMarkup: String? = null

    private var creativeId: String = ""
    private var contentType: CreativeType = CreativeType.UNKNOWN
    private var adType: AdDataType = AdDataType.UNKNOWN


    override fun processAdView(adView: WeakReference<Any>) {
        // A failed parse leaves type and source UNKNOWN, so the next call tries again; once all
        // three are set, calls do nothing.
        if (creativeId.isBlank() || contentType == CreativeType.UNKNOWN || adType == AdDataType.UNKNOWN) {
            if (adView.get() != null && ClassAvailability.isClassAvailable("sg.bigo.ads.api.Ad")) {
                (adView.get() as? Ad)?.let {
                    creativeId = it.creativeId ?: ""
                    // Banners try MRAID only; other formats try VAST first and fall back to MRAID
                    // when no VAST markup is found.
                    if (adFormat == AdFormat.BANNER) {
                        parseMraid(it)
                    } else if (parseVast(it).not()) {
                        parseMraid(it)
                    }
                }
            }
        }
    }

    override fun clearAdData() {
    }

    override fun getData(): Nothing? {
        return null
    }

    override fun getAdSource(): AdDataType = adType

    override fun getMediaType(): CreativeType = contentType

    override fun getCreativeId(): String = creativeId

    override fun getAdType(): AdType {
        return AdType.REWARDED_AD_VAST
    }

    override fun getAdNetworkId(): String? {
        return mraidMarkup
    }

    override fun getAdTag(): String? {
        return vastMarkup
    }

    /**
     * Clears only the markup; creative id, type and source stay set, so processAdView will not
     * extract again afterwards.
     */
    override fun release() {
        vastMarkup = null
        mraidMarkup = null
    }

    private fun parseVast(ad: Ad): Boolean {
        vastMarkup = extractMarkup(
            dataRefId.vastRefId,
            ad,
            config.vastData.key,
            config.vastData.md.toInt()
        )
        // Only non-blank markup counts as found; null or blank leaves type and source as they
        // were.
        return vastMarkup.isNullOrBlank().not().also { isVast ->
            if (isVast) {
                contentType = CreativeType.VIDEO
                adType = AdDataType.VAST
            }
        }
    }

    private fun parseMraid(ad: Ad): Boolean {
        mraidMarkup = extractMarkup(
            dataRefId.mraidRefId,
            ad,
            config.data.key,
            config.data.md.toInt()
        )

        if (mraidMarkup.isNullOrBlank()) {
            // Second attempt with the same reference id and md, passing the reg field in place of
            // the key.
            mraidMarkup = extractMarkup(
                dataRefId.mraidRefId,
                ad,
                config.data.reg,
                config.data.md.toInt()
            )
        }
        return mraidMarkup.isNullOrBlank().not().also { isMraid ->
            if (isMraid) {
                contentType = CreativeType.HTML
                adType = AdDataType.MRAID
            }
        }
    }

    private fun extractMarkup(
        dataRefId: ReflectionId,
        ad: Ad,
        key: String,
        md: Int
    ): String? {
        // Null when the lookup finds nothing; callers treat null and blank alike.
        return AdDataExtractor2.extractByRef(dataRefId, ad, key, md)?.value
    }
}
