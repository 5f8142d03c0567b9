/*
 * Takes the section of a config JSON named by the ad format and reads its wv and nav entries into
 * details objects through Gson, using fixed defaults when an entry is missing. The init block
 * loads the section first because both parsers read adConfig. A missing format section leaves an
 * empty object, so both defaults apply.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.Gson
import org.json.JSONObject

open class AdConfigParser(
    val config: JSONObject,
    val adFormat: String
) {
    val gson: Gson = androidx.recyclerview.widget.a_2.e()
    var adConfig: JSONObject = JSONObject()
    var webViewDetails: RefGenericConfigAdNetworksDetails? = null
    var navDetails: RefGenericConfigAdNetworksDetails? = null

    init {
        loadFormatConfig()
        parseWebViewDetails()
        parseNavDetails()
    }

    fun loadFormatConfig() {
        adConfig = config.optJSONObject(adFormat) ?: JSONObject()
    }

    fun parseNavDetails() {
        val navJson = adConfig.optJSONObject("nav")
        navDetails = if (navJson != null) {
            gson.fromJson(navJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(3, 0, 0, null)
        }
    }

    fun parseWebViewDetails() {
        val wvJson = adConfig.optJSONObject("wv")
        webViewDetails = if (wvJson != null) {
            gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            RefGenericConfigAdNetworksDetails(10, 0, 0, null)
        }
    }
}
