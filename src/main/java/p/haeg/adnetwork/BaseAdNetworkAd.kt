/*
 * Holds one ad's parsed payload and the mediator's ad config, and reads Prebid values out of SDK
 * objects by reflection. The config is looked up once at construction. parseAdMarkup classifies
 * raw data by its first characters and fills one of vastXml, jsonData or markup. The Prebid
 * helpers pass the config's md values into the reflection calls, or null when no config was found.
 */
package p.haeg.adnetwork

import android.os.Bundle
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask

abstract class BaseAdNetworkAd(val adnetworkParams: AdNetworkParams) : AdContext<Any> {
    override fun getData(): JSONObject? = jsonData

    var adConfig: AdNetworkConfig4? = null
    var markup: String? = null
    var vastXml: String? = null
    var jsonData: JSONObject? = null
    var adData: AdDetails? = null
    var adUnitId: String = ""
    var adType: CreativeType = CreativeType.UNKNOWN
    var dataType: AdDataType = AdDataType.UNKNOWN

    /**
     * Placed after the property declarations so that adConfig's null initializer runs first and
     * cannot overwrite the loaded value.
     */
    init {
        loadAdConfig()
    }


    open fun isJsonData(): Boolean {
        return dataType == AdDataType.JSON
    }

    open fun isVastData(): Boolean {
        return dataType == AdDataType.VAST
    }


    /**
     * Leaves adConfig null if the registry's entry for this mediator and format is missing or not
     * a PlayerConfigProvider.
     */
    fun loadAdConfig() {
        val configHolder = AdConfigRegistry.instance.getConfig(
            adnetworkParams.mediatorExtraData.mediatorSdk,
            adnetworkParams.mediatorExtraData.adFormat
        ) as? PlayerConfigProvider
        adConfig = configHolder?.getAdConfig()
    }


    fun fetchPrebidResponse(adView: WeakReference<Any>): String? {
        // The weak reference may already be cleared, in which case null is passed as the target
        // object.
        return ReflectionUtils.resolve(
            ReflectionId.PREBID_STRING,
            BaseNetworkTask::class.java,
            adView.get(),
            adConfig?.pData?.md
        )?.get()?.responseString
    }

    /**
     * Null data changes nothing. For example, text starting with { becomes JSON and NORMAL, <?xml
     * becomes VAST and VIDEO, and anything else, such as <div>, becomes MRAID and HTML. If JSON
     * parsing throws, dataType is already JSON while jsonData and adType keep their earlier
     * values.
     */
    fun parseAdMarkup(data: String?) {
        try {
            data?.let {

                if (it.startsWith("<?xml")) {
                    dataType = AdDataType.VAST
                    vastXml = it
                    adType = CreativeType.VIDEO
                    return
                }

                if (it.startsWith("{")) {
                    dataType = AdDataType.JSON
                    jsonData = JSONObject(it)
                    adType = CreativeType.NORMAL
                    return
                }

                dataType = AdDataType.MRAID
                markup = it
                adType = CreativeType.HTML
            }

        } catch (ex: Exception) {
            // Unparseable data is ignored
        }
    }

    fun getPrebidBundleValue(prebidData: Any, key: String): String? {
        return ReflectionUtils.resolve(
            ReflectionId.PREBID_UUID_BUNDLE,
            Bundle::class.java,
            prebidData,
            adConfig?.pUuid?.md
        )?.getString(key)
    }

    fun getUncacheableValue(prebidData: Any, key: String): String? {
        return AdDataExtractor2.extract(
            ReflectionId.UNCACHEABLE,
            prebidData,
            key,
            adConfig?.pUuid?.md
        )?.value?.let {
            // Takes the value of the first map entry and keeps it only if it is a String, so a
            // non-map or an empty map yields null.
            it as? Map<*, *>
        }?.toList()?.firstOrNull()?.second as? String
    }
}
