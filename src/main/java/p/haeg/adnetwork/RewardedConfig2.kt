/*
 * Adds an "rm" reflection section to the rewarded config and forwards a, b and c to
 * RewardedSettings built from the same JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class RewardedConfig2 internal constructor(
    rewardedJson: JSONObject?,
) : RewardedConfigBase(rewardedJson, "rewarded"), RewardedConfigSource {

    var refDetails: RefStringConfigAdNetworksDetails? = null
    private val settings = RewardedSettings(rewardedJson, "rewarded")

    private fun loadRefDetails() {
        // An absent or non-object "rm" entry gives a default-constructed instance rather than
        // null.
        refDetails = json
            .optJSONObject("rm")
            ?.toString()
            ?.let {
                gson.fromJson(it, RefStringConfigAdNetworksDetails::class.java)
            } ?: RefStringConfigAdNetworksDetails()
    }

    /**
     * Loads the rm section after the base parsing has run.
     */
    override fun parseConfig() {
        super.parseConfig()
        loadRefDetails()
    }

    override fun a(): Int = settings.a()

    override fun b(): Int = settings.b()

    override fun c(): Int = settings.c()
}
