package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "moloco-crash-report",
)
internal data class CrashReportEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val timestampMillis: Long,
    val retryCount: Int,
    val nextRetryMillis: Long,
    val sizeBytes: Long,
)
