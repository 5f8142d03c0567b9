/*
 * Parses per-owner player settings from one ad format section of a JSON config and resolves a
 * player config for an ad data type. init fills the map from the "player" object. Lookups then
 * prefer the requested owner's entry, fall back to the first stored entry and finally to a default
 * RefPlayerConfigBase.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.google.gson.Gson
import org.json.JSONObject

open class PlayerConfigHolder(jsonObject: JSONObject?, val adFormat: String?) {

    /**
     * Declared above init so the map already exists when init fills it; mutableMapOf keeps
     * insertion order, which decides the fallback entry.
     */
    open var playerDetailsByOwner: MutableMap<String, RefPlayerConfigAdNetworksDetails> = mutableMapOf()

    fun getPlayerConfig(adDataType: AdDataType): RefPlayerConfigBase {
        return resolvePlayerConfig(adDataType, PlayerConfigOwner.AD)
    }

    fun resolvePlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase {
        // A present key whose details return null also ends at the default, not at the first
        // entry.
        return (if (playerDetailsByOwner.containsKey(playerConfigOwner.configName))
            playerDetailsByOwner[playerConfigOwner.configName]?.getPlayerConfig(adDataType)
        else
            playerDetailsByOwner.values.firstOrNull()?.getPlayerConfig(adDataType)
        ) ?: RefPlayerConfigBase()
    }

    init {
        jsonObject?.let { config ->
            config.optJSONObject(adFormat)?.let { formatSection ->
                formatSection.optJSONObject("player")?.let { playerDetails ->
                    try {
                        // A player object whose only key is "base", like {"base":{...}}, is parsed
                        // whole and stored under "none"; otherwise each top-level key is parsed
                        // into its own entry.
                        if (playerDetails.keys().asSequence().toList().run { size == 1 && contains("base") }) {
                            playerDetailsByOwner["none"] = parseDetails(playerDetails)
                        } else {
                            playerDetails.keys().forEach { jsonKey ->
                                playerDetailsByOwner[jsonKey] = parseDetails(playerDetails.optJSONObject(jsonKey))
                            }
                        }
                    } catch (e: Exception) {
                        // Entries parsed before the failing key stay in the map.
                        ErrorLogger.log(e)
                    }
                }
            }
        }
    }

    @Throws(IllegalAccessException::class)
    private fun parseDetails(playerJsonDetails: JSONObject?): RefPlayerConfigAdNetworksDetails {
        val playerConfig = Gson().fromJson(
            playerJsonDetails?.toString(),
            RefPlayerConfigAdNetworksDetails::class.java
        )
        // setup runs only when Gson produced an object.
        playerConfig?.setup()
        return playerConfig
    }
}
