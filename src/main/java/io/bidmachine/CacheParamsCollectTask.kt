/*
 * Gathers cache parameters for one tracked event into a single map and hands the map back on the
 * collector's main dispatcher. Ad-response parameters are added when the event type is in the
 * response-cache set, then adaptive-resource parameters when it is in that set. A key present in
 * both sources therefore ends up with the resource value. The result is logged through an
 * ActionLambda message before being passed to the optional callback.
 */
package io.bidmachine

import io.bidmachine.util.taskmanager.Task
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class CacheParamsCollectTask(
    val collector: AdResponseCacheParamsCollector,
    val trackEventType: TrackEventType,
    val adResponse: AdResponse?,
    val callback: AdResponseCacheParamsCollector.Callback?,
) : Task() {
    override suspend fun execute(ctx: CoroutineContext) {
        val cacheParams = buildMap<String, Any?> {
            if (collector.adResponseCacheEnabledEvents.contains(trackEventType)) {
                // Failures of a single adapter must not stop the collection.
                runCatching {
                    val params = adResponse?.let { collector.adResponseCacheParamsAdapter.getCacheParams(it) }
                    if (!params.isNullOrEmpty()) putAll(params)
                }
            }
            if (collector.adaptiveResourcesCacheEnabledEvents.contains(trackEventType)) {
                runCatching {
                    val unifiedParams = adResponse
                        ?.adObject
                        ?.params
                        ?.unifiedParams

                    // A null adResponse, missing unified params or an empty result adds nothing.
                    // The callback still receives the map, which may be empty.
                    val resourceParams = unifiedParams?.let { collector.adaptiveResourcesCacheParamsAdapter.getCacheParams(it) }
                    if (!resourceParams.isNullOrEmpty()) putAll(resourceParams)
                }
            }
        }

        collector.logger.debug("AdResponseCacheParamsCollector", ActionLambda(0, this, cacheParams))
        withContext(collector.mainDispatcher) {
            callback?.onCacheParamsCollected(cacheParams)
        }
    }
}
