/*
 * Binds the shared config parser to the "interstitial" section of the given ads data.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialData(adsData: JSONObject?) : AdNetworkConfigParser(adsData, "interstitial")
