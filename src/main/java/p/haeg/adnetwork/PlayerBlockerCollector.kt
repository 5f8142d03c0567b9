/*
 * Listens on the event bus for player data and block reasons, keeps the latest of each in a state
 * flow, and calls the block function with the latest player data whenever a non-empty reason array
 * is held. Listeners are registered and collection starts in init, in the coroutine scope taken
 * from the player params; stop cancels the job and unsubscribes.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class PlayerBlockerCollector(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit
) {
    private val eventListeners = mutableListOf<EventListener2<*>>()

    private val playerDataFlow = MutableStateFlow<Any?>(null)
    private val blockedFlow = MutableStateFlow<Array<AdBlockReason>?>(null)
    var flowJob: Job? = null

    init {
        registerListeners()
        startCollecting()
    }

    fun registerListeners() {
        eventListeners.add(
            EventListener2(
                Event.ON_AD_PLAYER_DATA_READY,
                ::onPlayerDataReady
            )
        )
        eventListeners.add(EventListener2(Event.ON_AD_BLOCKED, ::onAdBlocked))
        eventBus.subscribeAll(eventListeners)
    }

    fun startCollecting() {
        // The player data is handed to the block function once a non-empty block reason is known
        flowJob = combine(playerDataFlow, blockedFlow) { player, blocked ->
            blocked?.also {
                if (it.isNotEmpty()) {
                    blockFunction(player)
                }
            }
        }.launchIn(playerParams.coroutineScope)
    }

    fun stop() {
        flowJob?.cancel()
        flowJob = null
        eventBus.unsubscribeAll(eventListeners)
        eventListeners.clear()
    }

    private fun onAdBlocked(adBlockReasons: Array<AdBlockReason>?) {
        // A null or empty array stops further calls until a non-empty one is set again.
        blockedFlow.value = adBlockReasons
    }

    private fun onPlayerDataReady(adNetworkView: Any?) {
        playerDataFlow.value = adNetworkView
    }
}
