/*
 * Hands ExoPlayerConfig the fixed "rewarded" section key for rewarded settings.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonConfig(obj: JSONObject?) : ExoPlayerConfig(obj, "rewarded") {
}
