/*
 * An event bus keeps, for each Event, a set of callbacks and runs them asynchronously in the given
 * coroutine scope. A post copies the current subscribers and launches one coroutine, which starts
 * an async child per callback. Each child's job is recorded under the event, the coroutine waits
 * for all of them, and then the completion callback runs. awaitEvents joins only the jobs still
 * recorded for the given events at the moment it is called. reset drops all subscriptions and
 * cancels the recorded jobs.
 */
package p.haeg.adnetwork

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class EventBus(val coroutineScope: CoroutineScope) {
    /**
     * Sets deduplicate by equals, so subscribing the same lambda instance twice registers it once.
     */
    val subscribers = ConcurrentHashMap<Event, MutableSet<(Any?) -> Unit>>()
    private val directResponseSubscribers = ConcurrentHashMap<Event, MutableList<(Any?) -> Unit>>()
    private val pendingJobs = ConcurrentHashMap<Event, MutableList<Job>>()

    fun post(event: Event, data: Any?) {
        postAndNotify(event, data) {}
    }


    fun <T> subscribe(event: Event, callback: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val handler = ReflectionRunner.runSafely {
            callback as (Any?) -> Unit
        }
        // If runSafely yields null, the callback is silently not registered.
        handler?.let { h ->
            val set = subscribers.getOrPut(event) {
                Collections.synchronizedSet(LinkedHashSet())
            }
            set.add(h)
        }
    }
    fun <T> unsubscribe(event: Event, callback: ((T) -> Unit)?) {
        subscribers[event]?.let { set ->
            if (callback != null) {
                // Removal matches by equals, so the caller must pass the very instance it
                // subscribed, and a null callback removes nothing.
                set.remove(callback)
            }
        }
    }

    fun unsubscribeAll(list: List<EventListener2<*>>) {
        list.forEach { eventData ->
            unsubscribe(eventData.event, eventData.callback)
            eventData.clear()
        }
    }

    fun subscribeAll(list: List<EventListener2<*>>) {
        list.forEach { eventData ->
            eventData.callback?.let {
                subscribe(eventData.event, it)
            }
        }
    }

    fun subscribeWith(eventData: EventListener2<*>?) {
        eventData?.let { data ->
            data.callback?.let {
                subscribe(data.event, it)
            }
        }
    }

    fun unsubscribeWith(eventData: EventListener2<*>?) {
        eventData?.let { data ->
            unsubscribe(data.event, data.callback)
            data.clear()
        }
    }

    fun clearSubscribers() {
        subscribers.values.forEach {
            // Posts already in flight hold their own toList copy, so they still run callbacks
            // removed here.
            it.clear()
        }
        subscribers.clear()
        clearDirectResponseSubscribers()
    }

    private fun clearDirectResponseSubscribers() {
        directResponseSubscribers.values.forEach {
            it.clear()
        }
        directResponseSubscribers.clear()
    }

    @Synchronized
    fun reset() {
        // Any exception is swallowed, and if clearing throws, the pending jobs are left
        // uncancelled.
        runCatching {
            clearSubscribers()
            cancelPendingJobs()
        }
    }

    private fun cancelPendingJobs() {
        pendingJobs.forEach {
            it.value.forEach {
                // Completion handlers also fire on cancellation, so an affected post still invokes
                // its completion callback.
                it.cancel(null)
            }
            it.value.clear()
        }
        pendingJobs.clear()
    }


    @Synchronized
    fun postAndNotify(event: Event, data: Any?, callback: () -> Unit) {
        // The copy isolates this dispatch from later subscribe or unsubscribe calls, and the lock
        // covers only the launch, not the callbacks' execution.
        val eventFuncs = subscribers[event]?.toList()
        if (!eventFuncs.isNullOrEmpty()) {
            coroutineScope.launch {
                val tasks: MutableList<Deferred<Unit>> = Collections.synchronizedList(LinkedList<Deferred<Unit>>())

                eventFuncs.forEach { eventFunc ->
                    createAsyncAndAddSafelyInList(eventFunc, data, tasks)
                }
                // With two subscribers, two jobs are recorded under the event and each removes
                // itself when done, so a concurrent awaitEvents sees only the ones still running.
                registerPendingTasks(event, tasks)
                tasks.awaitAll()
            }.invokeOnCompletion {
                // This runs whether the coroutine completed normally, failed or was cancelled.
                callback.invoke()
            }
        } else {
            // With no subscribers, the callback runs synchronously on the caller's thread.
            callback.invoke()
        }
    }

    private fun CoroutineScope.createAsyncAndAddSafelyInList(
        eventFunc: (Any?) -> Unit, data: Any?, tasks: MutableList<Deferred<Unit>>
    ) {
        try {
            val asyncTask = async {
                // Skips the subscriber if the parent was cancelled before this child started.
                ensureActive()
                invokeSafely(eventFunc, data)
            }
            tasks.add(asyncTask)
        } catch (cancellationException: Throwable) {
            if (cancellationException is CancellationException) {
                throw cancellationException
            } else {
                // Non-cancellation failures while starting a child are logged, and that subscriber
                // is dropped from this post.
                ErrorLogger.log(cancellationException)
            }
        }
    }

    // Tracks each task's job per event until the task completes
    private fun registerPendingTasks(event: Event, tasks: List<Deferred<Unit>>) {
        val jobs = pendingJobs.getOrPut(event) {
            Collections.synchronizedList(LinkedList())
        }
        jobs?.let { list ->
            tasks.forEach { task ->
                list.add(task.job)
                // Because of this removal, pendingJobs holds only unfinished tasks, though the
                // per-event list itself stays in the map.
                task.invokeOnCompletion {
                    list.remove(task.job)
                }
            }
        }
    }

    private fun invokeSafely(eventFunc: (Any?) -> Unit, data: Any?) {
        try {
            eventFunc.invoke(data)
        } catch (innerException: Throwable) {
            if (innerException is CancellationException) {
                throw innerException
            } else {
                // Logging instead of rethrowing keeps one failing subscriber from failing its
                // async and cancelling its siblings and the awaitAll.
                ErrorLogger.log(innerException)
            }
        }
    }
    fun awaitEvents(
        events: Array<Event>, callback: () -> Unit
    ) {
        if (events.isEmpty()) {
            callback.invoke()
            return
        }

        // This is a snapshot, so jobs registered after this point are not awaited.
        val tasks = LinkedList<Job>()

        for (event in events) {
            val eventTasks = pendingJobs[event]
            if (eventTasks != null) {
                tasks.addAll(eventTasks)
            }
        }

        if (tasks.isEmpty()) {
            callback.invoke()
        } else {
            coroutineScope.launch {
                ensureActive()
                // joinAll waits without rethrowing the jobs' failures.
                tasks.joinAll()
            }.invokeOnCompletion {
                // Runs even if the awaiting coroutine itself is cancelled.
                callback.invoke()
            }
        }
    }
}
