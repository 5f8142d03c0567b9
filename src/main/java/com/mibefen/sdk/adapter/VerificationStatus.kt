package com.mibefen.sdk.adapter

/**
 * Whether the caller waits for the ad's diagnosis.
 */
enum class VerificationStatus {
    WAIT_FOR_DIAGNOSING,
    DO_NOT_WAIT,
}
