/*
 * Base network config bound to the "rewarded" format key.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig(obj: JSONObject?) : NetworkConfig2(obj, "rewarded")
