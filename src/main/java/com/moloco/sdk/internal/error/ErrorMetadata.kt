package com.moloco.sdk.internal.error

/**
 * Immutable holder for error-reporting metadata.
 */
internal data class ErrorMetadata(
    val mtid: String?,
)
