package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class AdNetworkRevenueSyncer(
    private var coroutineScope: CoroutineScope?,
    private var eventBus: EventBus?,
) {

    /**
     * Capacity 1 with DROP_OLDEST means tryEmit never fails, and only the newest unread value is
     * kept. Replay 1 hands the latest created value to every new subscriber, even if it was
     * emitted while nothing collected.
     */
    private val createdFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var job: Job? = null
    private val revenueFlow = MutableSharedFlow<JSONObject>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        startListening()
    }

    private fun startListening() {
        job = coroutineScope?.launch {
            while (isActive) {
                // combine emits only after both flows have produced a value. first() then cancels
                // the collection, so each loop turn subscribes again, gets the replayed created
                // value and needs a fresh revenue.
                val revenueData = createdFlow.combine(revenueFlow) { created, revenue ->
                    created to revenue
                }.first().second

                // Checked after resuming so that a stop() during the wait does not post.
                ensureActive()
                eventBus?.post(Event.ON_REVENUE_EXTRACTED, revenueData)
            }
        }
    }

    fun emitCreated(created: Boolean) {
        createdFlow.tryEmit(created)
    }

    fun emitRevenue(revenue: JSONObject) {
        revenueFlow.tryEmit(revenue)
    }

    /**
     * Drops all references. Collection is started only from init, so a stopped syncer cannot be
     * restarted.
     */
    fun stop() {
        job?.cancel()
        job = null
        eventBus = null
        coroutineScope = null
    }
}
