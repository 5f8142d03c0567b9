/*
 * Bigo-style config fixed to the "interstitial" ad type, built from optional JSON.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialConfig(
    jsonObject: JSONObject?
) : BigoNativeConfigBase(
    jsonObject = jsonObject,
    adType = "interstitial"
)
