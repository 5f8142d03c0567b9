/*
 * Immutable holder of an event id with its timestamp and duration; it has no logic.
 */
package com.moloco.sdk.internal.error.crash.model

internal class CrashEventInfo(
    val timestamp: Long,
    val duration: Long,
    val eventId: String,
)
