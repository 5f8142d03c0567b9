/*
 * Builds the request that sends a list of UAN event records, serialized into a JSON array, and
 * resolves its endpoint URL from two config fields with defaults.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.uan.UANData
import org.json.JSONArray
import org.json.JSONObject

class UanEventsRequest<T : Any?>(
    private val uanEvents: List<UANData>,
) : BaseEndpoint<T>() {

    override fun buildPayload(): JSONObject {
        val events = JSONArray()
        uanEvents.forEach { events.put(it.serialize()) }
        val uuid = AppInfoProvider.getUuid()

        // On the first request nothing is stored yet, so prevPimp is null.
        val prevPimp = LocalStorage.getInstance().getString("prev_pimp", null)

        val appendBody = JSONObject()
        appendBody.put("prevPimp", prevPimp)
        appendBody.put("notMonitoredAds", events)

        val body = AbTestRequestOptions(null as String?, null as AdSdk?).build(
            isAbEnabled = false,
            isUanEnabled = false,
            isPimpEnabled = false,
            contentType = "json",
            appendBody = appendBody
        )

        // The current uuid is sent as pimp and then saved as prev_pimp, so the next request
        // reports it as prevPimp.
        body.put("pimp", uuid)
        LocalStorage.getInstance().putString("prev_pimp", uuid.toString())
        return body
    }

    override fun getEndpointUrl(): String {
        val endpoint = with(SdkConfigRegistry) {
            blockListHolder.getConfigField (
                configKey = "apiUrl", defaultValue = "//gw.sdk.example/api/"
            ) + blockListHolder.getConfigField (
                configKey = "sdkUanEndpoint", defaultValue = "v1/sdkuan"
            )
        }
        // The apiUrl default starts with "//", so prefixing "https:" yields a full URL with the
        // sdkUanEndpoint path appended.
        return "https:${endpoint}"
    }
}
