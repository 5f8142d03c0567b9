/*
 * Runs a repeating configuration sync on a shared scope. Each round fetches the blocklist config
 * first, then all enabled services concurrently, reports a status to the trigger, and waits for
 * the shortest enabled period or a wake-up signal. Starting a new loop cancels the previous one.
 * The status, the job references and the wake flow are module-level state shared across calls, and
 * a failed fetch ends the loop through the exception handler.
 */
package p.haeg.adnetwork

import M6.CoroutineDispatcher
import M6.CoroutineExceptionHandler
import M6.CoroutineScope
import M6.Deferred
import M6.Job
import M6.async
import M6.awaitAll
import M6.isActive
import M6.launch
import M6.withTimeoutOrNull
import P6.MutableSharedFlow
import P6.first
import q6.AbstractCoroutineContextElement
import q6.CoroutineContext

private var syncJob: Job? = null
private var wakeJob: Job? = null
var status = TaskRequest.SUCCESS
private val wakeChannel = MutableSharedFlow<Unit>()

private suspend fun createTasks(
    coroutineScope: CoroutineScope,
    configServiceList: Array<out ConfigService>,
    callback: AppOpenTrigger,
): List<Deferred<Unit>> {
    val tasks = mutableListOf<Deferred<Unit>>()

    // Disabled services get no task, so the list can be empty and awaitAll then returns at once.
    for (ah in configServiceList) {
        if (ah.isEnabled) {
            coroutineScope.async<Unit> {
                ah.fetch(callback)
            }.also {
                // Reset runs on any completion: success, failure or cancellation.
                it.invokeOnCompletion {
                    ah.reset()
                }
                tasks.add(it)
            }
        }
    }
    return tasks
}


private fun cancelSync() {
    syncJob?.cancel()
}


// ends the current wait between syncs so the next sync starts right away
fun wakeUpConfigSync() {
    // The flow has no replay buffer, so a signal emitted while the loop is not waiting is lost.
    AppScopes.instance.sharedScope.launch {
        wakeChannel.emit(Unit)
    }
}


/**
 * Picks the smallest positive period among enabled services, else 0; e.g. enabled periods 5000 and
 * 0 plus a disabled 3000 give 5000.
 */
private fun getMinPeriod(configServiceList: Array<out ConfigService>) =
    configServiceList.mapNotNull { config ->
        config.period.takeIf { config.isEnabled && it > 0 }
    }.minOrNull() ?: 0L


private fun createExceptionHandler(
    dispatcher: CoroutineDispatcher,
    callback: AppOpenTrigger,
): CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.log()

        // A thrown fetch fails the sync job, so this is the loop's last report.
        invokeCallback(dispatcher, callback, TaskRequest.FAILURE_AND_STOP)
    }
}

fun invokeCallback(
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: AppOpenTrigger,
    result: TaskRequest,
    vararg ahServices: ConfigService,
) {
    // Services are notified synchronously before the result is posted on the callback dispatcher.
    ahServices.forEach { it.notifyCallback() }

    AppScopes.instance.sharedScope.launch(
        callbackCoroutineDispatcher
    ) {
        ahCallback.onResult(result)
    }
}


internal fun synchronizeConfigCoroutines(
    serviceCoroutineDispatcher: CoroutineDispatcher,
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: AppOpenTrigger,
    blocklistConfig: BlockListConfig,
    vararg ahServices: ConfigService,
) {
    cancelSync()
    syncJob = AppScopes.instance.sharedScope.launch(
        serviceCoroutineDispatcher + createExceptionHandler(callbackCoroutineDispatcher, ahCallback)
    ) {
        while (isActive) {

            // The blocklist fetch finishes before any service fetch starts.
            createTasks(this, arrayOf(blocklistConfig), ahCallback).awaitAll()
            // block until all AHService configs have completed
            createTasks(this, ahServices, ahCallback).awaitAll()
            // notify the callback with the current status
            invokeCallback(callbackCoroutineDispatcher, ahCallback, status, *ahServices)

            // A result of 0 falls back to two hours (7200000 ms).
            val minPeriod = getMinPeriod(ahServices).takeIf { it > 0 } ?: 7200000L
            // Only the first round reports the initial SUCCESS; later rounds report
            // SUCCESS_PERIODIC.
            status = TaskRequest.SUCCESS_PERIODIC
            // wait for the minimum period or a wake-up signal before the next sync
            try {
                // The timeout yields null instead of throwing, so the wait ends after minPeriod or
                // at the first wake signal, whichever comes first.
                wakeJob = launch { withTimeoutOrNull(minPeriod) { wakeChannel.first() } }
                wakeJob?.join()
            } catch (e: Exception) {
                e.log()
            }

        }
    }
}
