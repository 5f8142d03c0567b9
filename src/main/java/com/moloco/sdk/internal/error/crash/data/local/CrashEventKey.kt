package com.moloco.sdk.internal.error.crash.data.local

/** Minimal identity of a stored report. */
data class CrashEventKey(
    val id: Long,
    val timestampMillis: Long,
    val eventId: String,
)
