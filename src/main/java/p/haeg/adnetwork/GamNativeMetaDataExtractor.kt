/*
 * Pulls a GAM native ad's JSON payload and creative identifier out of the ad object by reflection,
 * guided by the registry's GAM native config. extractMetadata fills the JSON once, then classifies
 * the creative as video or normal, then searches for the identifier. release clears the cached
 * data and the config, so refresh must run before another extraction can find anything.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class GamNativeMetaDataExtractor(
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val reflectionIds: AdmobGamNativeAdReflectionIds
) : AdDataExtractor<Any>() {

    private var gamNativeConfig: GamNativeConfig? = null

    /**
     * gamNativeConfig is declared above this block, so its null initializer runs first and the
     * value loaded here is not overwritten.
     */
    init {
        loadGamConfig()
    }

    private var jsonData: JSONObject? = null
    private var adType: CreativeType = CreativeType.UNKNOWN
    private var identifier: String? = null

    override fun getCreativeId(): String {
        return identifier ?: ""
    }

    override fun getAdType(): AdType {
        return when (adType) {
            CreativeType.VIDEO -> AdType.UNIFIED_NATIVE_AD_WITH_VIDEO
            else -> AdType.UNIFIED_NATIVE_AD
        }
    }

    override fun release() {
        jsonData = null
        identifier = null
        gamNativeConfig = null
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    override fun refresh() {
        loadGamConfig()
    }

    override fun getAdSource(): AdDataType {
        return AdDataType.JSON
    }

    fun parseJson(): JSONObject? {
        return ReflectionRunner.runSafely {
            // A "video" object holding "vast_xml" marks the creative as VIDEO, which getAdType
            // reports as a native ad with video.
            jsonData?.let { json ->
                val videoJson = if (json.has("video")) json.optJSONObject("video") else null
                adType = if (videoJson != null && videoJson.has("vast_xml")) {
                    CreativeType.VIDEO
                } else {
                    CreativeType.NORMAL
                }
                json
            }
        }
    }

    fun loadGamConfig() {
        gamNativeConfig =
            AdConfigRegistry.getInstance().getConfigAdapter(
                AdSdk.GAM,
                AdFormat.NATIVE
            ) as GamNativeConfig
    }

    override fun extractMetadata(adView: WeakReference<Any?>) {
        // Once JSON is cached, repeated calls neither re-extract nor re-search until release
        // clears it.
        if (jsonData != null) {
            return
        }

        // The md details are chosen per mediation SDK and format, while me and keys come straight
        // from the native details.
        val md = gamNativeConfig?.getNativeDetails()?.getActualMd(mediationSdk, adFormat)
        jsonData = gamNativeConfig?.let {
            JsonAdExtractor.extractJson(
                reflectionId = reflectionIds.jsonReflectionId,
                adData = adView.get(),
                me = it.getNativeDetails().me,
                keys = it.getNativeDetails().keys,
                md = md
            )
        }

        parseJson()
        searchIdentifier(adView.get())
    }

    fun searchIdentifier(objectToSearchIn: Any?) {

        // An identifier of "" counts as missing, so a failed parse lets a later call search again.
        if (!identifier.isNullOrEmpty()) return

        gamNativeConfig?.let {
            it.findIdentifierString(objectToSearchIn, mediationSdk, AdFormat.NATIVE)?.let { result ->
                identifier = extractValue(result) ?: ""
            }
        }
    }

    /**
     * Splits the first regex match on "=", so "id=42" yields "42". "id=" yields null, because the
     * trailing empty part is dropped and no second element remains.
     */
    fun extractValue(from: String): String? {
        gamNativeConfig?.getIdentifierDetails()?.let {

            val pattern = it.reg
            val result = pattern.toRegex().find(from)
            val matched = result?.groupValues?.get(0)

            matched?.let { m ->
                // The match has the form key=value; the value part is returned
                val keyValPair = m.split("=").dropLastWhile { part -> part.isEmpty() }
                return keyValPair.getOrNull(1)
            }
        }

        return null
    }
}
