/*
 * Pulls the creative behind a Yandex rewarded ad. ReflectionDataReader reads a response string
 * from the ad using config-supplied keys, and parseResponse searches that JSON for a matching
 * entry. A decoded entry sets VAST format, while the fallback sets JSON format with the parsed
 * response, and getData and getAdType follow whichever format was set last. Without a config, its
 * details or the Yandex class, nothing is extracted.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.rewarded.RewardedAd
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets

private const val DEFAULT_AD_ID = ""
class YandexRewardedExtractor(
    private val config: YandexRewardedConfig?
) : AdDataExtractor<Any>() {

    private var vastXml: String? = null
    private var format: AdDataType = AdDataType.VAST
    private var jsonData: JSONObject? = null
    override var adId: String = DEFAULT_AD_ID

    override fun extract(adView: WeakReference<Any?>) {
        // An existing VAST makes later calls do nothing until release clears it; a JSON-only
        // result does not block re-extraction.
        if (!vastXml.isNullOrBlank()) return

        if (!ClassAvailability.isClassAvailable(CHECK_CLASS)) return
        val rewardedAd = adView.get() as? RewardedAd ?: return

        val details = config?.extractDetails ?: return
        ReflectionDataReader.extractAdData(
            ReflectionId.YANDEX_REWARDED_DATA,
            rewardedAd,
            details.key,
            details.md
        )?.value?.let {
            parseResponse(it, details)
        }
    }

    override fun getMediaType(): CreativeType = CreativeType.VIDEO

    override fun getData(): Any? = if (format == AdDataType.JSON) {
        jsonData
    } else {
        vastXml
    }

    override fun getAdType(): AdType? = if (this.isJsonFormat()) {
        AdType.REWARDED_AD_JSON
    } else {
        AdType.REWARDED_AD_VAST
    }

    /**
     * Only the VAST string is cleared; format, jsonData and adId stay, so getData can still return
     * the JSON.
     */
    override fun release() {
        vastXml = null
    }

    override fun dispose() = Unit

    fun isJsonFormat() = format == AdDataType.JSON

    private fun parseResponse(data: String, cfg: RefStringConfigAdNetworksDetails) {
        try {
            val details = config?.parseDetails ?: return
            // Each config string is split on ":" into a value and a field, e.g. "a:b" gives "a"
            // and "b". A string with no ":" makes get(1) throw, and the outer catch logs it.
            val mlKey = details.reg?.split(":")
            val mlValue: String = mlKey?.get(0).orEmpty()
            val mlField: String = mlKey?.get(1).orEmpty()

            val rawField = details.rawCidRawData?.split(":")
            val rawKnownField: String = rawField?.get(0).orEmpty()
            val rawFieldKey: String = rawField?.get(1).orEmpty()

            val json = JSONObject(data)
            val mlObject = json.optJSONObject(cfg.reg)
            val mlArray = mlObject?.optJSONArray(cfg.key)
            // The path runs reg object, key array, then the ml-th element. adId is that element's
            // "id" and is empty when any step is missing.
            val mlItem = mlArray?.optJSONObject(cfg.ml.toInt())
            adId = mlItem?.optString(AD_ID_KEY) ?: DEFAULT_AD_ID

            val dataArray = mlItem?.optJSONArray(cfg.rawCidRawData)
            if (dataArray != null) {
                for (i in 0 until dataArray.length()) {
                    try {
                        val video = dataArray.optJSONObject(i)
                        // An entry matches when its rawKnownField value equals mlValue; its
                        // payload sits under rawFieldKey, then mlField, then details.key.
                        if (video != null && video.optString(rawKnownField) == mlValue) {
                            val vastField = video
                                .optJSONObject(rawFieldKey)
                                ?.optJSONObject(mlField)
                            var encoded = vastField?.optString(details.key)
                            if (encoded.isNullOrBlank()) {
                                encoded = video
                                    .optJSONObject(rawFieldKey)
                                    ?.optJSONObject(mlField)
                                    ?.optString(details.key)
                            }
                            if (!encoded.isNullOrBlank()) {
                                // The matching entry carries the VAST document Base64-encoded
                                val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
                                vastXml = String(decodedBytes, StandardCharsets.UTF_8)
                                format = AdDataType.VAST
                                // Skips the JSON fallback for this entry; later matches overwrite
                                // vastXml, so the last decodable entry wins.
                                continue
                            }
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                    // No VAST decoded yet: fall back to the raw JSON response
                    if (vastXml == null) {
                        format = AdDataType.JSON
                        jsonData = JSONObject(data)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    companion object {
        const val AD_ID_KEY = "id"
        const val CHECK_CLASS = "com.yandex.mobile.ads.rewarded.RewardedAd"
    }
}
