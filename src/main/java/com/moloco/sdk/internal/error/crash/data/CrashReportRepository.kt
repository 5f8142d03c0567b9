/*
 * Keeps crash reports in a size-capped local store and drops old or over-retried ones, reading
 * limits from the tunables provider on each call. Insert serializes the report to JSON, rejects it
 * when too long, deletes enough rows to stay under the cap, then inserts.
 */
package com.moloco.sdk.internal.error.crash.data

import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity
import com.moloco.sdk.internal.error.crash.model.CrashJson
import com.moloco.sdk.internal.error.crash.model.CrashReport
import storage.CrashReportStore

internal class CrashReportRepository(
    private val store: CrashReportStore,
    private val tunables: () -> CrashReportingTunables,
) {
    fun insertReport(
        report: CrashReport,
        crashAppVersion: String,
        reportingUrl: String,
        sizeBytes: Long,
    ): InsertResult = runCatching {
        val reportJson = CrashJson.json.encodeToString(CrashReport.serializer(), report)
        // Length counts UTF-16 chars, not bytes.
        if (reportJson.length > tunables().maxReportChars) return InsertError.TOO_LARGE
        // Example: 10 stored with a cap of 10 gives overflow 1, freeing a slot first.
        val overflow = store.countCrashReports() - tunables().maxStoredReports + 1
        if (overflow > 0) {
            store.deleteCrashReport(overflow)
        }
        // The timestamp is multiplied by 1000, so seconds are stored as milliseconds.
        val id = store.insertCrashReport(
            eventId = report.eventId,
            reportJson = reportJson,
            crashAppVersion = crashAppVersion,
            reportingUrl = reportingUrl,
            timestampMillis = report.timestamp * 1000L,
            sizeBytes = sizeBytes,
        )
        // A null id and any exception thrown above both end as FAILURE.
        if (id != null) InsertSuccess(id) else InsertError.FAILURE
    }.getOrDefault(InsertError.FAILURE)

    suspend fun deleteBefore(threshold: Long) {
        store.crashReportDao.deleteBefore(threshold)
    }

    suspend fun pruneOldReports(now: Long): List<CrashReportEntity> {
        // One read gives the TTL and attempt limit a shared snapshot; rows left after pruning are
        // returned.
        val tunablesNow = tunables()
        val ttlCutoff = now - tunablesNow.reportTtlMs
        store.crashReportDao.pruneReports(ttlCutoff, tunablesNow.maxDeliveryAttempts)
        return store.loadAllCrashReports()
    }
}
