package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.service_locator.ServiceFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Decides whether a captured bid response should be uploaded.
 *
 * Gates, evaluated in order; any failure short-circuits and returns null:
 *  1. Raw bid response captured — a blank body means there is nothing to upload.
 *  2. Remote switch — the config must be enabled and the upload URL must be non-blank.
 *  3. Sampling — a random draw is compared against the config's sample rate. A sampled-out
 *     attempt does not consume the per-session upload cap.
 *  4. Per-session cap — every sampled-in attempt counts; attempts beyond
 *     `maxUploadsPerSession` are dropped.
 */
internal class BidResponseCaptureGate(
    private val serviceLocator: ServiceFactory
) {
    /** A fresh uniform draw in `[0, 1)` on each invocation. */
    internal val randomSource: () -> Double = Math::random

    /**
     * The cap is counted per gate instance and never reset here.
     */
    private val uploadCount = AtomicInteger(0)

    private fun logSkip(reason: String) {
        MolocoLogger.debug("BidResponseCaptureGate", "Skipping bid response upload: $reason")
    }

    // Runs every gate, then atomically takes one slot from the per-session cap.
    // Returns the resolved config, or null if vetoed.
    fun acquire(rawBidResponse: String): BidResponseCaptureConfig? {
        // Gate 1: capture. No captured bid body means there is nothing to upload.
        if (rawBidResponse.isBlank()) {
            logSkip("no raw bid response captured")
            return null
        }

        val config: BidResponseCaptureConfig = serviceLocator()

        // Gate 2: remote switch.
        if (!config.enabled) {
            logSkip("disabled; init response had no bid_response_collection_config")
            return null
        }
        if (config.uploadUrl.isBlank()) {
            logSkip("enabled but upload_url is blank")
            return null
        }

        // Gate 3: sampling. Evaluated before consuming cap slots.
        val draw = randomSource()
        // The draw is in [0, 1), so a rate of 0.0 never passes and 1.0 always does; 0.25 passes
        // about a quarter.
        if (draw >= config.sampleRate) {
            logSkip("sampled out (draw=$draw, sample_rate=${config.sampleRate})")
            return null
        }

        // Gate 4: per-session cap. Take exactly one slot, or drop if the session already had N.
        while (true) {
            val current = uploadCount.get()
            // A cap of zero or below drops every sampled-in attempt.
            if (current >= config.maxUploadsPerSession) {
                logSkip("cap of ${config.maxUploadsPerSession} reached")
                return null
            }
            // The compare-and-set retries if another caller took a slot between get and set, so
            // concurrent callers never exceed the cap.
            if (uploadCount.compareAndSet(current, current + 1)) return config
        }
    }
}
