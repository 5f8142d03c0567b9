/*
 * Collects metadata for a Facebook banner by turning the live ad object into a JSON object and
 * answering creative, network and request id queries from it. loadConfig fills adConfig at
 * construction and on reset, and loadMetaData must run after it to fill metaJson. release drops
 * only the JSON and keeps the config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class FacebookBannerMetaExtractor(private val mediationSdk: AdSdk) :
    AdDataExtractor<Any>() {

    private var adConfig: FacebookBannerConfig? = null
    private var metaJson: JSONObject? = null

    init {
        loadConfig()
    }

    /**
     * Without a config nothing is built and any earlier metaJson stays; if the weak reference has
     * been cleared, null is passed to the builder.
     */
    override fun loadMetaData(adRef: WeakReference<Any?>) {
        adConfig?.let {
            metaJson =
                JsonBuilder.build(
                    ReflectionId.FACEBOOK_BANNER_JSON, adRef.get(), it.details.me,
                    it.details.keys,
                    it.details.getActualMd(mediationSdk, AdFormat.BANNER)
                )
        }
    }

    override fun onReset() {
        loadConfig()
    }

    override fun getAdSource(): AdDataType {
        return AdDataType.MRAID
    }

    override fun getMediaType(): CreativeType {
        return CreativeType.HTML
    }

    override fun getCreativeId(): String = metaJson?.optString("ct").orEmpty()

    /**
     * Null only when no JSON is loaded; a JSON without "markup" gives an empty string.
     */
    override fun getAdNetworkId(): String? {
        return metaJson?.optString("markup")
    }

    override fun getData(): JSONObject? {
        return metaJson
    }

    override fun release() {
        metaJson = null
    }

    /**
     * Retrieves the request ID associated with the Banner Facebook ad.
     * @return The request ID as a String.
     */
    fun getRequestId(): String? {
        return metaJson?.optString("request_id")
    }

    /**
     * The cast needs a FacebookBannerConfig under this key and throws if the entry is missing or
     * of another type.
     */
    private fun loadConfig() {
        adConfig =
            AdConfigRegistry.getInstance().getConfig(
                AdSdk.FACEBOOK,
                AdFormat.BANNER
            ) as FacebookBannerConfig
    }
}
