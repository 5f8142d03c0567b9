/*
 * Forwards player config lookups to the provider the registry holds for the ad's mediation SDK and
 * format. That provider is loaded in the constructor and again on refresh. While none is loaded,
 * each call returns a new default config object instead.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

class PrebidPlayerConfigProvider(private val adNetworkParams: AdNetworkParams) :
    PlayerConfigProvider {

    private var config: PlayerConfigProvider? = null

    init {
        loadConfig()
    }

    fun refresh() {
        loadConfig()
    }

    fun loadConfig() {
        // The cast is nullable, so a missing or other-typed entry leaves the empty defaults, also in
        // the constructor.
        config = AdConfigRegistry.getInstance()
            .getConfig(
                adNetworkParams.mediationInfo().adSdk(),
                adNetworkParams.mediationInfo().adFormat()
            ) as? PlayerConfigProvider
    }

    override fun playerConfigParams(): AdNetworkConfig4 {
        // This default is used while the registry lookup has given null.
        return config?.playerConfigParams() ?: AdNetworkConfig4()
    }

    override fun playerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return config?.playerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
    }

}
