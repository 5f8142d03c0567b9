/*
 * Holds process-wide instances of the block list, SDK, A/B test and event-reporting configs, and
 * starts their loading. initialize loads only the SDK config, on the shared scope with the service
 * dispatcher. When that job ends, all four configs are handed to ConfigCoroutineSynchronizer along
 * with both dispatchers and the callback.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal object SdkConfigRegistry {

    val blockListHolder: ConfigHolder =
        ConfigHolder(BlockListConfig())
    /**
     * Each typed config is read once from its holder when the object initialises. The cast throws
     * ClassCastException if a holder holds another type.
     */
    val blockListConfig: BlockListConfig = blockListHolder.config as BlockListConfig

    val sdkHolder: ConfigHolder =
        ConfigHolder(SdkConfig())
    val sdkConfig: SdkConfig = sdkHolder.config as SdkConfig

    val abTestingHolder: ConfigHolder =
        ConfigHolder(AbTestConfig())
    val abTestingConfig: AbTestConfig = abTestingHolder.config as AbTestConfig

    val miscConfig: EventReporter = EventReporter()

    fun initialize(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: InitCallback
    ) {
        val returnableDeferred = AppScopes.instance.sharedScope.launch(serviceCoroutineDispatcher) {
            sdkConfig.load(null)
        }

        // invokeOnCompletion fires on normal completion, failure or cancellation, so
        // synchronization still runs if sdkConfig.load throws.
        returnableDeferred.invokeOnCompletion {
            ConfigCoroutineSynchronizer.synchronizeConfig(
                serviceCoroutineDispatcher = serviceCoroutineDispatcher,
                callbackCoroutineDispatcher = callbackCoroutineDispatcher,
                ahCallback = ahCallback,
                blockListConfig,
                sdkConfig,
                miscConfig,
                abTestingConfig
            )
        }
    }
}
