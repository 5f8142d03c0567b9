/*
 * Pairs a nullable generation number with a nullable CompletableDeferred<Unit> that callers can
 * complete or await.
 */
package com.moloco.sdk.internal.bidsession

internal data class FallbackTouchPreparation(
    val fallbackGeneration: Int?,
    val restoreCompletion: kotlinx.coroutines.CompletableDeferred<Unit>?,
)
