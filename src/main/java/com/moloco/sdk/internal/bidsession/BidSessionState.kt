/*
 * Immutable value holding a session id with its creation and last-update timestamps.
 */
package com.moloco.sdk.internal.bidsession

internal data class BidSessionState(
    val sessionId: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
