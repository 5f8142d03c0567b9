/*
 * Defines the Room row for a stored crash report: serialized JSON, app version, target URL, crash
 * time in milliseconds and retry state.
 */
package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "crash_reports",
)
/**
 * id defaults to 0 so Room assigns a new key on insert.
 */
internal data class CrashReportEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "event_id") val eventId: String,
    @ColumnInfo(name = "report_json") val reportJson: String,
    @ColumnInfo(name = "crash_app_version") val crashAppVersion: String,
    @ColumnInfo(name = "reporting_url") val reportingUrl: String,
    @ColumnInfo(name = "crash_timestamp_ms") val timestampMillis: Long,
    @ColumnInfo(name = "attempt_count") val retryCount: Int,
    @ColumnInfo(name = "not_before_ms") val nextRetryMillis: Long,
    @ColumnInfo(name = "created_at_ms") val sizeBytes: Long,
)
