package com.mibefen.sdk.engine

/**
 * Why an ad was blocked; only the reasons that the files in the build name.
 */
enum class AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD,
    APP_EXPERIENCE_CLICKS_THRESHOLD,
}
