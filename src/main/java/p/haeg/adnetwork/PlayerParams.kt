/*
 * Bundles the settings for a player: ad SDK, format, scope and reflection id. Extraction defaults
 * to Dispatchers.Default and callbacks to Dispatchers.Main. reflectionId is the only var, so it
 * can be reassigned after construction.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdDataType = AdDataType.UNKNOWN,
    val coroutineScope: CoroutineScope,
    var reflectionId: ReflectionId,
    val playerExtractorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val callbackDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val sharedPrefKeyForStats: String? = null,
    val playerConfigOwner: PlayerConfigOwner = PlayerConfigOwner.AD,
    val dynamicPollerParams: DynamicPollerParams? = null
)
