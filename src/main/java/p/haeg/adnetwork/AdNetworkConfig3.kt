/*
 * Holds three ad-network reflection sections that Gson parses from the part of the config JSON
 * keyed by the ad format type. The init block selects that part, then parseAll fills obj, wv and
 * data. A section whose key is missing falls back to a default-constructed instance, so all three
 * lateinit fields are set by the end of construction.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig3(rewardedJson: JSONObject?, adFormatType: String?) :
    PlayerConfigHolder(rewardedJson, adFormatType) {

    val gson: Gson = GsonBuilder().create()
    var json: JSONObject? = JSONObject()

    init {
        // With a null JSON or no such key, json stays an empty object and every section parses to
        // its default; a key holding a non-object value makes json null, and the safe-call chains
        // give defaults as well.
        if (rewardedJson != null && rewardedJson.has(adFormatType)) {
            json = rewardedJson.optJSONObject(adFormatType)
        }
        parseAll()
    }

    lateinit var wv: RefGenericConfigAdNetworksDetails

    private fun parseWvDetails() {
        wv = json
            ?.optJSONObject("wv")
            ?.toString()
            ?.let {
                gson.fromJson(it, RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseDataDetails() {
        data = json
            ?.optJSONObject("data")
            ?.toString()
            ?.let {
                gson.fromJson(it, RefStringConfigAdNetworksDetails::class.java)
            } ?: RefStringConfigAdNetworksDetails()
    }


    lateinit var obj: RefGenericConfigAdNetworksDetails

    lateinit var data: RefStringConfigAdNetworksDetails
    private fun parseObjDetails() {
        obj = json
            ?.optJSONObject("obj")
            ?.toString()
            ?.let {
                gson.fromJson(it, RefGenericConfigAdNetworksDetails::class.java)
            } ?: RefGenericConfigAdNetworksDetails()
    }


    open fun parseAll() {
        parseObjDetails()
        parseWvDetails()
        parseDataDetails()
    }
}
