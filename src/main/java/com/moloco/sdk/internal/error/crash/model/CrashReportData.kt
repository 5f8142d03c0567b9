/*
 * Immutable record of one stored report: its JSON body, target URL, app version, retry count and
 * two timestamps.
 */
package com.moloco.sdk.internal.error.crash.model

internal class CrashReportData(
    val timestamp: Long,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val retryCount: Int,
    val createdAt: Long,
    val lastModified: Long,
)
