/*
 * Rewarded config params that pass the JSON object and the name "rewarded" to the shared config
 * base.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonParams(obj: JSONObject) : AdNetworkConfigBase2(obj, "rewarded")
