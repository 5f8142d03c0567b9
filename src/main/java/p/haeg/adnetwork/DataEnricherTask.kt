/*
 * Runs a set of provider functions once on a background coroutine, keeps their non-null results in
 * a shared map by key, and serves every caller by passing that map and the caller's keys to
 * EnrichmentStore.store, then calling the caller's onParamsEnriched. enrich splits the vararg
 * pairs into keys and entries. Before the job has completed it goes through the synchronized
 * addEnrichment, which queues the callback and launches the job only when none exists yet. The
 * job's completion handler drains the queue under the same lock. Providers passed in later calls
 * never run once a job exists.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class DataEnricherTask(private val dispatcher: CoroutineDispatcher) {

    /**
     * Callbacks waiting for the running job; emptied by the completion handler after each one has
     * been delivered.
     */
    private val callbacks = CopyOnWriteArrayList<EnrichmentCallbackData>()
    /**
     * Holds only non-null provider results, because ConcurrentHashMap cannot store null values.
     */
    private val enrichedData = ConcurrentHashMap<EnrichmentKey, Any>()

    @Volatile
    private var job: Job? = null

    // Only the first caller starts the enrichment; queued callbacks are served once it completes.
    @Synchronized
    private fun addEnrichment(
        params: AbTestRequestOptions,
        dataEnricherCallback: ParamsEnrichedListener,
        enrichmentKeys: List<EnrichmentKey>,
        enrichmentEntries: List<EnrichmentEntry>
    ) {
        // Re-checked under the lock because the job can finish between enrich's unlocked check and
        // this point; queuing then would leave a callback that no completion handler drains.
        if (job?.isCompleted == true) {
            deliverEnrichment(EnrichmentCallbackData(params, dataEnricherCallback, enrichmentKeys))
            return
        }
        callbacks.add(EnrichmentCallbackData(params, dataEnricherCallback, enrichmentKeys))
        if (job == null) {
            job = launchEnrichment(enrichmentEntries)
            // Runs whether the job finishes normally, fails or is cancelled, so queued callers are
            // always answered, possibly with only the results stored so far.
            job?.invokeOnCompletion {
                synchronized(this@DataEnricherTask) {
                    callbacks.forEach {
                        deliverEnrichment(it)
                    }
                    callbacks.clear()
                }
            }
        }
    }

    private fun launchEnrichment(enrichmentEntries: List<EnrichmentEntry>): Job =
        AppScopes.instance.sharedScope.launch(dispatcher) {

            enrichmentEntries.forEach {
                // Providers run one after another on the given dispatcher, and a null result
                // leaves its key absent from the map.
                val result = it.provider()
                if (result != null) {
                    try {
                        enrichedData[it.key] = result
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                }
            }
        }

    private fun deliverEnrichment(enrichmentCallbackData: EnrichmentCallbackData) {
        // The whole map goes along with the caller's own keys, so results for other keys are
        // present too.
        EnrichmentStore.store(
            enrichmentCallbackData.param,
            enrichmentCallbackData.keys,
            enrichedData
        )
        enrichmentCallbackData.callback.onParamsEnriched(enrichmentCallbackData.param)
    }

    fun enrich(
        params: AbTestRequestOptions,
        dataEnricherCallback: ParamsEnrichedListener,
        vararg entries: Pair<EnrichmentKey, () -> Any?>
    ) {
        val keys: List<EnrichmentKey> = entries.map { it.first }
        val enrichmentEntries: List<EnrichmentEntry> =
            entries.map { EnrichmentEntry(it.first, it.second) }

        // Until the job has completed, callers wait for it. Otherwise the stored results
        // are reused and the providers do not run again.
        if (job?.isCompleted != true) {
            addEnrichment(params, dataEnricherCallback, keys, enrichmentEntries)
        } else {
            EnrichmentStore.store(params, keys, enrichedData)
            dataEnricherCallback.onParamsEnriched(params)
        }
    }
}
