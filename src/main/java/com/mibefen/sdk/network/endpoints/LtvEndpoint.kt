/*
 * Builds the POST body and URL for sending LTV session metadata together with its list of ads.
 * getPostData turns ltvAds into a Gson tree through a List serializer that prunes fields, then
 * getMainJSON wraps that array with the four LtvMetaData values, the ad count and a schema
 * version. The resulting object is passed to AbTestRequestOptions.fromSchemaInternal.
 * getEndpointUrl joins two strings read from SdkConfigRegistry, each of which has a fallback.
 */
package com.mibefen.sdk.network.endpoints

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adnetwork.AbTestRequestOptions
import p.haeg.adnetwork.BaseEndpoint
import p.haeg.adnetwork.SdkConfigRegistry

class LtvEndpoint<T>(val ltvMetaData: LtvMetaData, val ltvAds: List<LtvAd>) :
    BaseEndpoint<T>() {
    override fun getPostData(): JSONObject {
        val listTypeAdapter: JsonSerializer<List<*>> = this.listTypeAdapter
        // The anonymous TypeToken subclass keeps the generic element type, which a plain List
        // class reference would lose at runtime.
        val listTypeToken = object : TypeToken<List<LtvAd?>?>() {}
        val gson = GsonBuilder()
            .registerTypeAdapter(List::class.java as Type, listTypeAdapter)
            .create()

        val jsonListOfAds: JsonElement = gson.toJsonTree(ltvAds, listTypeToken.type)
        return getMainJSON(jsonListOfAds)

    }

    private fun getMainJSON(jsonListOfAds: JsonElement): JSONObject {
        val appWriter = AbTestRequestOptions(null, null)
        val json = JSONObject().apply {
            // These keys come from the Kotlin property names, so renaming a LtvMetaData property
            // also changes the JSON key that is sent.
            put(LtvMetaData::start_session.name, ltvMetaData.start_session)
            put(LtvMetaData::end_session.name, ltvMetaData.end_session)
            put(LtvMetaData::duration.name, ltvMetaData.duration)
            put(LtvMetaData::threshold_time.name, ltvMetaData.threshold_time)
            // The count covers every entry in ltvAds, because the pruning removes fields inside
            // each ad and never whole ads; for example, three ads give 3.
            put("number_of_ads", ltvAds.size)
            put("schema_ver", "1.2.0")
            // The Gson tree is printed to text and parsed again, because org.json cannot hold a
            // Gson JsonElement directly.
            put("ads", JSONArray(jsonListOfAds.toString()))
        }
        return appWriter.fromSchemaInternal(
            false,
            false,
            false,
            "json",
            json
        )
    }

    override fun getEndpointUrl(): String {
        val sdkConfigRegistry = SdkConfigRegistry.instance
        // No separators are added, so the configured apiUrl must begin with "//" and end with "/"
        // in the same way as its fallback.
        return "https:" + sdkConfigRegistry.blockListHolder.getString(
            "apiUrl",
            "//gw.service.example/api/"
        ) + sdkConfigRegistry.blockListHolder.getString(
            "ltvEndpoint",
            "v1/sdkltv"
        )
    }

    // Serializes the list and drops, from every ad object, numeric members equal to -1 and empty sets.
    private val listTypeAdapter: JsonSerializer<List<*>>
        get() = JsonSerializer { src, _, context ->
            val jsonTree = context.serialize(src)
            for (jsonElement in jsonTree.asJsonArray) {
                // Entries are removed from each ad object's own entry set, so the jsonTree that is
                // returned already carries the pruning.
                jsonElement.asJsonObject.entrySet().removeAll { entry ->
                    if (entry.value is JsonPrimitive && (entry.value as JsonPrimitive).isNumber) {
                        // Only Int and Long values are compared, so a field holding -1 is dropped,
                        // while 0 or -2 stay, and so does a -1 held as a Double.
                        when (val number = entry.value.asNumber) {
                            is Int -> number == -1
                            is Long -> number == -1L
                            else -> false
                        }
                    } else {
                        entry.value is Set<*> && (entry.value as Set<*>).isEmpty()
                    }
                }
            }
            jsonTree
        }
}
