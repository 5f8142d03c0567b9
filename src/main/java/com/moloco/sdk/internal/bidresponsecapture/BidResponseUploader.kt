package com.moloco.sdk.internal.bidresponsecapture

import com.google.android.gms.internal.ads.co
import com.moloco.sdk.acm.MetricsEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.ClientMetricsEvent
import com.moloco.sdk.publisher.AdFormatType
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Uploads the raw bid response string and error code to the configured upload URL
 * and records attempt, success and failure client metrics.
 */
internal class BidResponseUploader(
    private val httpClient: J5.d,
    private val gate: BidResponseCaptureGate,
    private val stringProvider: () -> String?,
) {
    private val scope = BidResponseCaptureScope.scope

    /**
     * Uploads [rawBidResponse] and [errorCode] to the remote service.
     *
     * @param config         Upload configuration (upload URL).
     * @param rawBidResponse The bid response string to upload.
     * @param errorCode      The error code sent along with the bid response.
     * @param adFormat       Ad format used as the "ad_type" metric tag.
     * @param recorder       Metrics recorder for client-side telemetry.
     */
    internal suspend fun uploadBidResponse(
        config: BidResponseCaptureConfig,
        rawBidResponse: String,
        errorCode: Int,
        adFormat: AdFormatType,
        recorder: MetricsRecorder,
    ) {
        // Recorded before the try, so an attempt is counted even when building the body fails. A
        // cancelled upload records no success or failure.
        recordClientMetric(recorder, ClientMetricsEvent.BidResponseUploadAttempt, adFormat)
        try {
            // A null or blank publisher id is sent as null instead of an empty string.
            val publisherId = stringProvider()?.takeUnless { it.isBlank() }
            val requestBody = e7.c_2.d.c(
                UploadBidResponseRequest.serializer(),
                UploadBidResponseRequest(
                    bidResponse = rawBidResponse,
                    errorCode = errorCode,
                    publisherId = publisherId,
                ),
            )

            // Logs only the body length, never the bid response text.
            MolocoLogger.info(
                "BidResponseUploader",
                "POST bid response → ${config.uploadUrl} " +
                    "(${rawBidResponse.length} chars, error_code=$errorCode)",
            )

            val request = S5.c_2()
            request.c(W5.t_2.c)
            S5.e.b(request, config.uploadUrl)
            request.d = requestBody
            // Declared body type; the reflective type is null where it cannot be built.
            val bodyType: KType? = try {
                typeOf<String>()
            } catch (e: Throwable) {
                null
            }
            request.b(f6.a_2(String::class, bodyType))
            com.google.gson.internal.h.m(request, W5.c_2.a)
            com.facebook.appevents.h.b(request, 5000L)
            request.c(W5.t_2.c)

            co(request, httpClient).d().also {
                val statusCode = it.d().b
                MolocoLogger.info("BidResponseUploader", "Bid response upload response: $statusCode")
                // Only 2xx codes count as success. For example, 204 records success, while 301 or
                // 500 record failure.
                if (statusCode in 200..299) {
                    recordClientMetric(recorder, ClientMetricsEvent.BidResponseUploadSuccess, adFormat)
                } else {
                    recordClientMetric(recorder, ClientMetricsEvent.BidResponseUploadFailure, adFormat)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates. Without this, the catch below would
            // swallow it, because CancellationException is an Exception.
            throw e
        } catch (e: Exception) {
            // Network and serialization errors are logged and recorded as failure, never thrown to
            // the caller.
            MolocoLogger.error("BidResponseUploader", "Bid response upload failed", e)
            recordClientMetric(recorder, ClientMetricsEvent.BidResponseUploadFailure, adFormat)
        }
    }

    private fun recordClientMetric(
        recorder: MetricsRecorder,
        event: ClientMetricsEvent,
        adFormat: AdFormatType,
    ) {
        recorder.record(
            MetricsEvent(event.eventName).apply {
                // The tag value is the enum constant's name in lowercase.
                addTag("ad_type", adFormat.name.lowercase())
            },
        )
    }
}
