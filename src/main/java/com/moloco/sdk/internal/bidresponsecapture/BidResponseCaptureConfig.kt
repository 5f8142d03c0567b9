package com.moloco.sdk.internal.bidresponsecapture

/**
 * Settings for uploading captured bid responses, taken from the
 * `bid_response_collection_config` field of the init response.
 */
data class BidResponseCaptureConfig(
    val enabled: Boolean,
    val uploadUrl: String,
    val sampleRate: Double,
    val maxUploadsPerSession: Int,
) {
    companion object {
        /**
         * Disabled with a zero sample rate, so even if enabled, every draw in [0, 1) is sampled
         * out.
         */
        val DEFAULT = BidResponseCaptureConfig(
            false,
            "https://upload.metrics.example/v1/sdk/upload/bid_response",
            0.0,
            10,
        )
    }
}
