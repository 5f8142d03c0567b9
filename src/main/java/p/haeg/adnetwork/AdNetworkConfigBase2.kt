/*
 * Turns one ad format's section of a network configuration JSON into four typed detail objects
 * with Gson. The constructor selects the format object by name and runs the loaders. Each loader
 * replaces one default field only when its key exists, so absent keys leave empty defaults and the
 * fields are never null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfigBase2(jsonObject: JSONObject?, adFormat: String) : PlayerConfigHolder(jsonObject, adFormat) {
    /**
     * Declared before init so that gson and the default fields already exist when the loaders run,
     * since Kotlin runs property initializers and init blocks in source order.
     */
    val gson: Gson = GsonBuilder().create()
    /**
     * Holds the selected format object; it stays empty when the input is null or has no entry for
     * the format key.
     */
    var formatJson: JSONObject = JSONObject()

    var webviewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
    var tagConfig: RefJsonConfigAdNetworksDetails = RefJsonConfigAdNetworksDetails()
    var objectConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
    var pollerConfig: RefDynamicPollerConfigAdNetworksDetails =
        RefDynamicPollerConfigAdNetworksDetails()

    init {
        jsonObject?.optJSONObject(adFormat)?.let {
            formatJson = it
            loadAllConfigs()
        }
        // With no format object, formatJson is empty, so every loader returns early and the
        // defaults stay in place.
        loadAllConfigs()
    }

    private fun loadAllConfigs() {
        loadWebviewConfig()
        loadTagConfig()
        loadObjectConfig()
        loadPollerConfig()
    }


    private fun loadWebviewConfig() {
        val webviewJson = formatJson.optJSONObject("wv") ?: return
        webviewConfig = gson.fromJson(
            webviewJson.toString(),
            RefGenericConfigAdNetworksDetails::class.java
        )
    }

    private fun loadTagConfig() {
        val tagJson = formatJson.optJSONObject("cid") ?: return
        tagConfig = gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails::class.java)
    }

    private fun loadObjectConfig() {
        val objectJson = formatJson.optJSONObject("obj") ?: return
        objectConfig = gson.fromJson(
            objectJson.toString(),
            RefGenericConfigAdNetworksDetails::class.java
        )
    }

    private fun loadPollerConfig() {
        val pollerJson = formatJson.optJSONObject("dpc") ?: return
        pollerConfig = gson.fromJson(
            pollerJson.toString(),
            RefDynamicPollerConfigAdNetworksDetails::class.java
        )
    }

}
