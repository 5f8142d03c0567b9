/*
 * Stores the inputs for one bid-response upload when it is constructed, and sends nothing until
 * the suspending run() passes them all to BidResponseUploader.uploadBidResponse.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.publisher.AdFormatType

/**
 * Performs the upload of an already-gated capture.
 */
internal class CaptureUploadContinuation(
    private val uploader: BidResponseUploader,
    private val config: BidResponseCaptureConfig,
    private val rawBidResponse: String,
    private val errorCode: Int,
    private val adFormatType: AdFormatType,
    private val recorder: MetricsRecorder,
) {
    suspend fun run() {
        uploader.uploadBidResponse(config, rawBidResponse, errorCode, adFormatType, recorder)
    }
}
