/*
 * Enriches GAM native ad content through one provider under EnrichmentKey.CONTENT. The provider
 * first narrows the click actions to one and writes that action's URL into the VAST XML as a
 * ClickThrough, then replaces click URLs that do not match the configured pattern. Both steps
 * change params.content in place, and the returned object is what the base class caches. Because
 * the base class runs providers only once, only the first call's content is processed; later
 * callers get that cached result.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GamNativeDataEnricher(dispatcher: CoroutineDispatcher = Dispatchers.Default) :
    DataEnricherTask(dispatcher), DataEnricher {

    /**
     * Read once at construction; its clickActionType decides which click action's URL goes into
     * the VAST XML.
     */
    private val gamConfig = AdConfigRegistry.instance.getConfig(
        AdSdk.GAM,
        AdFormat.NATIVE
    ) as GamNativeConfig

    override fun enrich(params: AbTestRequestOptions, dataEnricherCallback: ParamsEnrichedListener) {
        enrich(
            params,
            dataEnricherCallback,
            EnrichmentKey.CONTENT to {
                // Runs first so the URL is picked from the click actions as they arrived, before
                // rewriting. Its return value is dropped because it edits the object in place.
                addVastClickThrough(params.content)
                params.content.rewriteClickUrls()
            }
        )
    }

    private fun JSONObject?.rewriteClickUrls(): JSONObject? {
        // Null content makes the provider return null, so nothing is stored under CONTENT.
        val jsonData: JSONObject = this ?: return null

        try {
            // With no pattern configured the content is returned untouched.
            val regex = AdConfigRegistry.instance.urlPattern

            if (regex != null) {
                val array = jsonData.optJSONObject("tracking_urls_and_actions")
                    ?.optJSONArray("click_actions")

                if (array != null) {
                    for (i in 0 until array.length()) {
                        // getJSONObject throws on a non-object element; the catch below then
                        // leaves earlier elements already rewritten.
                        val jsonObj = array.getJSONObject(i)

                        val url = jsonObj.optString("url")

                        // matches() needs the whole URL to fit the pattern. A missing "url" reads
                        // as an empty string and is tested like any other value; a failing URL is
                        // replaced by one built from "app_package_id".
                        if (!regex.matcher(url).matches()) {
                            jsonObj.put(
                                "url",
                                AppUrlBuilder.instance.buildUrl(jsonObj.optString("app_package_id"))
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(e)
        }
        return jsonData
    }

    private fun addVastClickThrough(jsonData: JSONObject?): JSONObject? {
        if (jsonData == null) {
            return null
        }
        try {
            // The content is changed only when it has a video and a click_actions array under
            // tracking_urls_and_actions.
            if (jsonData.has("video") && jsonData.has("tracking_urls_and_actions") &&
                jsonData.getJSONObject("tracking_urls_and_actions")
                    .has("click_actions")
            ) {

                jsonData.getJSONObject("tracking_urls_and_actions")
                    .getJSONArray("click_actions").let { array ->

                    if (array.length() < 1) {
                        return jsonData
                    }

                    // Keeps the last action that has a url, but stops at the first whose type
                    // equals clickActionType. Example: types 1, 2, 3 with urls A, B, C give B when
                    // clickActionType is 2, and C when it is 9.
                    var url: String? = null
                    var jsonClickAction = JSONObject()
                    for (i in 0 until array.length()) {
                        val candidate = array.getJSONObject(i)

                        if (candidate.has("url")) {
                            jsonClickAction = candidate
                            val jsonClickActionType = jsonClickAction.optInt("type", 0)

                            if (jsonClickActionType == gamConfig.clickActionType) {
                                url = jsonClickAction.optString("url")
                                break
                            } else {
                                url = jsonClickAction.optString("url")
                            }
                        }
                    }

                    // Also covers the case where no action had a url, leaving url null and
                    // jsonClickAction an empty object.
                    if (TextUtils.isEmpty(url)) {
                        return jsonData
                    }

                    // Narrowing to the single chosen action happens before vast_xml is checked, so
                    // it applies even when the video has no VAST XML.
                    jsonData.getJSONObject("tracking_urls_and_actions")
                        .put("click_actions", JSONArray().put(jsonClickAction))

                    if (jsonData.getJSONObject("video").has("vast_xml")) {

                        val vastXml =
                            jsonData.getJSONObject("video").getString("vast_xml")

                        // An existing ClickThrough is kept and no second one is added.
                        if (vastXml.contains("<ClickThrough")) {
                            return jsonData
                        } else {

                            if (vastXml.contains("<VideoClicks>")) {
                                // Splits at the first closing VideoClicks tag and inserts before
                                // it; "<VideoClicks></VideoClicks>" becomes
                                // "<VideoClicks><ClickThrough><![CDATA[url]]></ClickThrough></VideoClicks>".
                                val xmlParts = vastXml.split("</VideoClicks>", limit = 2)
                                // Fewer than two parts means the opening tag has no closing tag,
                                // so the XML is left as is.
                                if (xmlParts.size < 2) {
                                    return jsonData
                                }

                                val newVastXml = StringBuilder(xmlParts[0])
                                    .append("<ClickThrough><![CDATA[")
                                    .append(url)
                                    .append("]]></ClickThrough>")
                                    .append("</VideoClicks>")
                                    .append(xmlParts[1])
                                    .toString()

                                jsonData.getJSONObject("video")
                                    .put("vast_xml", newVastXml)
                            } else {

                                // Without a VideoClicks block a new one goes before the first
                                // closing Linear tag; with no such tag the XML stays unchanged.
                                val xmlParts = vastXml.split("</Linear>", limit = 2)
                                if (xmlParts.size < 2) {
                                    return jsonData
                                }

                                val newVastXml = StringBuilder(xmlParts[0])
                                    .append("<VideoClicks>")
                                    .append("<ClickThrough><![CDATA[")
                                    .append(url)
                                    .append("]]></ClickThrough>")
                                    .append("</VideoClicks>")
                                    .append("</Linear>")
                                    .append(xmlParts[1])
                                    .toString()

                                jsonData.getJSONObject("video")
                                    .put("vast_xml", newVastXml)
                            }
                        }
                        return jsonData
                    } else {
                        return jsonData
                    }
                }
            }

            return jsonData
        } catch (e: JSONException) {
            Logger.log(e)
        }

        return jsonData
    }
}
