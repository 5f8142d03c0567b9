/*
 * Network configuration built from the given JSON and tagged with the name "banner".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class BannerConfig(
    json: JSONObject?
) : NetworkConfig2(json, "banner")
