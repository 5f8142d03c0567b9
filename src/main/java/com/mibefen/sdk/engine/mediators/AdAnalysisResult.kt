package com.mibefen.sdk.engine.mediators

/**
 * The outcome of analysing an ad; only the values that the files in the build name.
 */
enum class AdAnalysisResult {
    UNSUPPORTED_AD_NETWORK,
    VERSION_MISMATCH,
    ANALYZE_WILL_PERFORM_ON_DISPLAY,
}
