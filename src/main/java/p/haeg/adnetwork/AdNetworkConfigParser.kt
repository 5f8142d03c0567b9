/*
 * Turns one ad format's section of a network JSON config into three typed detail objects, taken
 * from its `obj`, `data` and `wv` sub-objects. The constructor picks the sub-object keyed by
 * adFormat and then parses all three sections. As a result, every lateinit property is set once
 * construction finishes, and each parse method can be called again to re-read its section from the
 * stored JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

class AdNetworkConfigParser(obj: JSONObject?, adFormat: String?) : PlayerConfigHolder(obj, adFormat) {

    private val gson: Gson = GsonBuilder().create()
    private var configJson: JSONObject? = JSONObject()
    lateinit var data: RefStringConfigAdNetworksDetails
    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var wv: RefGenericConfigAdNetworksDetails

    /**
     * This block must stay below the gson and configJson initialisers, because Kotlin runs them in
     * declaration order. Here `obj` is the constructor parameter, not the property of the same
     * name.
     */
    init {
        if (obj != null && obj.has(adFormat)) {
            configJson = obj.optJSONObject(adFormat)
        }
        parseAllConfigs()
    }

    fun parseDataConfig() {
        // A missing key, a non-object value or a null configJson each yield a default instance, so
        // the property is never left unset.
        data = configJson?.optJSONObject("data")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }

    fun parseObjConfig() {
        obj = configJson?.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseAllConfigs() {
        parseObjConfig()
        parseDataConfig()
        parseWebViewConfig()
    }

    fun parseWebViewConfig() {
        wv = configJson?.optJSONObject("wv")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }
}
