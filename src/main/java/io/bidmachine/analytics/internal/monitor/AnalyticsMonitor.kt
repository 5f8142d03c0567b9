/*
 * AnalyticsMonitor runs reported entries through a local store and sends them upstream. Each
 * report call launches a coroutine that queries the store with the keys of entries that have an
 * uploadId, then passes every entry through handleEntry, loads the stored entries under the same
 * name and persists them, and finally persists the entries that failed. Persisting removes entries
 * from the store, sends one ReaderRequest, and then marks the result in the store.
 */
package io.bidmachine.analytics.internal.monitor

import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.model.Entry
import io.bidmachine.analytics.internal.request.ReaderRequest
import io.bidmachine.analytics.internal.storage.AppOpenTrigger
import io.bidmachine.analytics.internal.task.TaskRequest
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class AnalyticsMonitor(
    request: TaskRequest,
    private val session: ReaderSession,
    private val store: AppOpenTrigger,
) {

    /**
     * SupervisorJob keeps one failing launch from cancelling the scope, so later report calls
     * still run.
     */
    private val scope = CoroutineScope(CoroutineName("AnalyticsMonitor: ${session.config.name}") + SupervisorJob() + request.context)

    val name: String = session.config.name

    fun report(name: String, entries: List<Entry>) {
        scope.launch {
            val failed: MutableList<Entry> = mutableListOf()

            // runCatching swallows query errors, so a failed query does not stop the steps below.
            store(name, entries.filter {
                it.uploadId != null
            })

            entries.forEach { entry ->
                if (handleEntry(entry).isFailure) {
                    failed += entry
                }
            }

            fetchEntries(name)

            // Failed entries are persisted only after the loaded ones.
            if (failed.isNotEmpty()) {
                persist(failed)
            }
        }
    }

    private fun store(name: String, entries: List<Entry>) = kotlin.runCatching {
        store.query(name, entries.map {
            it.key
        })
    }

    /**
     * Entries with an uploadId go straight to update. Otherwise the stored record with the same
     * name and key decides: none found means update; a match means insert a copy that carries the
     * stored payload. Thrown errors become Result.failure, which report then treats as failed.
     */
    private fun handleEntry(entry: Entry): Result<Any?> = try {
        when {
            entry.uploadId != null -> store.update(entry)
            else -> {
                val find = store.find(name = entry.name, key = entry.key).getOrNull()

                when (find) {
                    null -> store.update(entry)
                    else -> store.insert(
                        entry.copy(
                            payload = find.payload,
                            // With uniqueOnly set, the entry is kept only when its value changed.
                            keep = !session.config.uniqueOnly || entry.value != find.value,
                        )
                    )
                }
            }
        }
    } catch (t: Throwable) {
        Result.failure(t)
    }

    private suspend fun fetchEntries(name: String) = kotlin.runCatching {
        store.load(name = name).also { result ->
            result.onSuccess {
                // An empty load sends no request.
                if (it.isNotEmpty()) {
                    persist(it)
                }
            }
        }
    }

    private suspend fun persist(entries: List<Entry>) {
        // The upload runs only if removal succeeds. await makes the caller suspend until the
        // request finishes.
        store.remove(entries).onSuccess {
            scope.async {
                ReaderRequest(
                    url = session.config.url,
                    feature = session.config.name,
                    extras = session.extras,
                    entries = entries,
                    settings = session.settings,
                ).execute().onSuccess {
                    store.markUploaded(entries.filter {
                        it.uploadId != null
                    })

                    // Entries without an uploadId are marked pending and then run through
                    // handleEntry again.
                    entries.filter {
                        it.uploadId == null
                    }.run {
                        store.markPending(this)
                        forEach {
                            handleEntry(it)
                        }
                    }
                }.onFailure {
                    // On a failed request, every entry in the batch is marked pending, whether or
                    // not it has an uploadId.
                    store.markPending(entries)
                }
            }.await()
        }
    }

    class ReaderSession internal constructor(
        val config: ReaderConfig,
        private val name: String,
        val extras: Struct,
        val settings: ReaderRequest.Settings,
    )
}
