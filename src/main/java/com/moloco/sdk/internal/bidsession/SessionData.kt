package com.moloco.sdk.internal.bidsession

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bid session metadata, persisted as JSON.
 */
@Serializable
@SerialName("com.moloco.sdk.internal.bidsession.BidSessionRepository.SessionData")
internal data class SessionData(
    val sessionId: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
