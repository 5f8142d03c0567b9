/*
 * POSTs a crash envelope to the DSN with a Ktor client, sending the gzip body with a gzip
 * Content-Encoding header when one exists and the raw bytes otherwise. Cancellation is rethrown;
 * any other exception is logged and returns PostFailed; otherwise the response goes to y_2.b for
 * the result.
 */
package com.moloco.sdk.internal.error.crash.data.network

import com.facebook.appevents.h
import com.google.firebase.messaging.y_2
import com.moloco.sdk.internal.MolocoLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

private const val LOG_TAG = "CrashReportNetworkDataSource"

suspend fun sendEnvelope(dsn: String, envelope: ByteArray, http: y_2) =
    try {
        // A failure building the gzip body becomes null, so the raw envelope is sent.
        val gzipped = runCatching { y_2.n(http, envelope) }.getOrNull()
        // The log shows only whether auth is present, never its value.
        MolocoLogger.info(
            LOG_TAG,
            "POST crash envelope → $dsn (${envelope.size} bytes" +
                (gzipped?.let { ", gzip ${it.size} bytes" }.orEmpty()) +
                ", auth=${(http.c as String?) != null})",
        )

        val response = (http.d as HttpClient).post(dsn) {
            setBody(gzipped ?: envelope)
            if (gzipped != null) {
                headers { append(HttpHeaders.ContentEncoding, "gzip") }
            }
            contentType(ContentType.parse("application/x-sentry-envelope"))
            (http.c as String?)?.let { auth -> headers { append("X-Sentry-Auth", auth) } }
            h.b(this, 10000L)
        }

        MolocoLogger.info(
            LOG_TAG,
            "Crash envelope response: ${response.status.value} from $dsn",
        )
        y_2.b(http, response)
    } catch (e: CancellationException) {
        // Rethrown so the generic catch below does not turn coroutine cancellation into
        // PostFailed.
        throw e
    } catch (e: Exception) {
        MolocoLogger.error(LOG_TAG, "Crash report POST failed", e)
        PostFailed
    }
