package com.moloco.sdk.internal.error.crash.delivery

import androidx.room.CoroutinesRoom
import com.google.firebase.messaging.y_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.CrashReportMaintenanceCallable
import com.moloco.sdk.internal.error.crash.data.local.UpdateReportRetryCallable
import com.moloco.sdk.internal.error.crash.data.network.Accepted
import com.moloco.sdk.internal.error.crash.data.network.CrashNetworkClient
import com.moloco.sdk.internal.error.crash.data.network.Rejected
import com.moloco.sdk.internal.error.crash.data.network.RetryAfter
import com.moloco.sdk.internal.error.crash.data.network.SendEnvelopeCoroutine
import com.moloco.sdk.internal.error.crash.model.CrashEventInfo
import com.moloco.sdk.service_locator.ServiceFactory
import crashdb.CrashReportDao_Impl
import envelope.EnvelopeHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Sends persisted crash report envelopes to the reporting endpoint.
 *
 * Results of [sendAllPending] are reported through [onSendResult] together
 * with the source label of the run.
 *
 * @param appVersionProvider Returns the current app version string.
 *   Used to detect crashes captured under another app version and inject
 *   appVersionMismatch metadata before sending.
 * @param isOnline Returns whether the device currently has connectivity.  When false,
 *   sendReport returns RateLimited(null) without consuming a retry attempt — the
 *   report is left in the DB.
 */
internal class CrashReportSender(
    private val repository: CrashReportRepository,
    private val protoWriter: y_2,
    private val appVersionProvider: () -> String,
    private val isOnline: () -> Boolean,
    private val tunables: ServiceFactory<CrashReportingTunables>,
    private val onSendResult: (SendResult, String) -> Unit,
) {
    /**
     * Read once per sendReport and sendAllPending call, so the TTL check, the rate-limit check and
     * the sentAt stamp in one send all use the same instant.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Logs and deletes a row that could not be read from the database.
     */
    suspend fun dropUnreadableRow(id: Long, e: Exception): SendResult {
        MolocoLogger.error(
            tag = TAG,
            msg = "Crash report row $id unreadable — dropping it",
            t = e,
        )
        repository.deleteBefore(timestamp = id)
        return SendResult.Failed("unreadable")
    }

    /**
     * Sends the row [id] and passes the result with [source] to [onSendResult].
     */
    suspend fun sendAndNotify(id: Long, source: String): SendResult {
        val result = sendReport(id)
        onSendResult(result, source)
        return result
    }

    /**
     * Sends a single persisted crash report to the reporting endpoint.
     *
     * Fails fast without attempting delivery when the report is too old (TTL),
     * has exhausted the retry budget, or has a blank endpoint URL. Early-exited
     * reports are deleted without a send attempt. A row that has vanished is
     * reported as [SendResult.Failed] with "missing".
     *
     * @param id Row id of the persisted report.
     */
    suspend fun sendReport(id: Long): SendResult {
        val now = clock()
        val result: SendResult
        val pendingReport: CrashEventInfo?
        try {
            pendingReport = repository.store.getReport(id)
        } catch (e: Exception) {
            // Rows too big for the cursor window are dropped; any other error propagates.
            if (e.javaClass.name != "android.database.sqlite.SQLiteBlobTooBigException") {
                if (e !is IllegalStateException) throw e
                val message = e.message
                if (message == null || !message.contains("CursorWindow")) throw e
            }
            return dropUnreadableRow(id, e)
        }
        val report = pendingReport ?: return SendResult.Failed("missing")

        // Fail fast without attempting delivery: the endpoint URL is blank, the report
        // has hit the retry cap, or it is too old. Early-exited reports are deleted
        // without a send attempt.
        val limits = tunables()
        // The order sets which reason is reported: a blank URL wins over max_attempts, which wins
        // over expired.
        val reason = when {
            report.endpointUrl.isBlank() -> "bad_url"
            report.retryCount >= limits.maxDeliveryAttempts -> "max_attempts"
            // Expired means last modified more than reportTtlMs before now. With a TTL of 1,000
            // and now at 5,000, a lastModified of 3,999 is expired and 4,000 is not.
            report.lastModified < now - limits.reportTtlMs -> "expired"
            else -> null
        }
        if (reason != null) {
            repository.deleteBefore(timestamp = report.timestamp)
            return SendResult.Failed(reason)
        }

        val rateLimitUntilMs = report.createdAt
        // A createdAt later than now holds the report, and that time is returned as its
        // notBeforeMs.
        if (rateLimitUntilMs > now) {
            return SendResult.RateLimited(rateLimitUntilMs)
        }

        // Skip delivery when there is no connectivity — leave the report in the DB.
        // Treat signal failure as "online".
        val online = runCatching { isOnline() }.getOrDefault(true)
        if (!online) {
            MolocoLogger.info(tag = TAG, msg = "Offline — deferring crash report delivery (no attempt consumed)")
            return SendResult.RateLimited(null)
        }

        // SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
        // sharing one.
        val isoFormatter = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        val sentAtIso8601 = isoFormatter.format(now)

        val appVersion = appVersionProvider()
        val crashAppVersion = report.crashAppVersion

        // If the app is now running a different version than when the crash was
        // captured, inject appVersionMismatch=true into the outbound payload.
        //
        // The pre-serialized string is first patched in place: the single
        // "appVersionMismatch":"false" tag is flipped and crashFromOlderAppVersion is
        // inserted at the start of the single "extra" object.
        val payloadJson = if (appVersion.isNotEmpty() && appVersion != crashAppVersion) {
            val reportJson = report.reportJson
            run {
                // The splice runs only when each marker appears exactly once. Otherwise run
                // returns null and the structured patch below takes over.
                val flagIndex = reportJson.indexOf(MISMATCH_FALSE)
                    .takeIf { it >= 0 && reportJson.lastIndexOf(MISMATCH_FALSE) == it }
                    ?: return@run null
                val extraIndex = reportJson.indexOf(EXTRA_OPEN)
                    .takeIf { it >= 0 && reportJson.lastIndexOf(EXTRA_OPEN) == it }
                    ?: return@run null
                val insertAt = extraIndex + EXTRA_OPEN.length
                // An empty extra object gets no trailing comma. For example, "extra":{} becomes
                // "extra":{"crashFromOlderAppVersion":"1.2"}.
                val separator = if (reportJson.getOrNull(insertAt) == '}') "" else ","
                val insertion = "${JsonPrimitive("crashFromOlderAppVersion")}:${JsonPrimitive(crashAppVersion)}$separator"
                // Flipping "false" to "true" removes one character, which is why the capacity is
                // the original length minus one plus the insertion.
                val builder = StringBuilder(reportJson.length - 1 + insertion.length)
                // The copy is done in text order, so whichever edit point comes first is written
                // first. This keeps both index ranges in ascending order.
                if (flagIndex < insertAt) {
                    builder.append(reportJson, 0, flagIndex)
                    builder.append(MISMATCH_TRUE)
                    builder.append(reportJson, flagIndex + MISMATCH_FALSE.length, insertAt)
                    builder.append(insertion)
                    builder.append(reportJson, insertAt, reportJson.length)
                } else {
                    builder.append(reportJson, 0, insertAt)
                    builder.append(insertion)
                    builder.append(reportJson, insertAt, flagIndex)
                    builder.append(MISMATCH_TRUE)
                    builder.append(reportJson, flagIndex + MISMATCH_FALSE.length, reportJson.length)
                }
                builder.toString()
            } ?: try {
                // Splice not possible (missing or repeated markers) — fall back to a structured
                // patch so the flag still reaches the server.
                val obj = Json.parseToJsonElement(reportJson).jsonObject.toMutableMap()
                val tagsObj = (obj["tags"]?.jsonObject ?: JsonObject(emptyMap())).toMutableMap()
                tagsObj["appVersionMismatch"] = JsonPrimitive("true")
                obj["tags"] = JsonObject(tagsObj)
                val extraObj = (obj["extra"]?.jsonObject ?: JsonObject(emptyMap())).toMutableMap()
                extraObj["crashFromOlderAppVersion"] = JsonPrimitive(crashAppVersion)
                obj["extra"] = JsonObject(extraObj)
                JsonObject(obj).toString()
            } catch (e: Exception) {
                MolocoLogger.error(tag = TAG, msg = "appVersionMismatch patch failed, sending unpatched report", t = e)
                reportJson
            }
        } else {
            report.reportJson
        }

        val eventId = report.eventId

        // UTF-8 size of the payload; unpaired surrogates count as one replacement byte.
        var payloadLength = 0
        var index = 0
        // This mirrors the UTF-8 encoder below. For example, 'é' counts 2, '€' counts 3 and a
        // surrogate pair counts 4. A lone surrogate counts 1 because the REPLACE action writes a
        // one-byte '?'.
        while (index < payloadJson.length) {
            val ch = payloadJson[index]
            payloadLength += when {
                ch < '\u0080' -> 1
                ch < '\u0800' -> 2
                Character.isHighSurrogate(ch) && index + 1 < payloadJson.length &&
                    Character.isLowSurrogate(payloadJson[index + 1]) -> {
                    index++
                    4
                }
                ch < '\ud800' || ch >= '\ue000' -> 3
                else -> 1
            }
            index++
        }

        // Encode the payload directly behind the header; rebuild from a plain byte
        // conversion if the precomputed size turns out wrong.
        val header = EnvelopeHeaders.build(payloadLength, eventId, sentAtIso8601)
        // copyOf zero-pads up to the payload length, and the encoder then fills that space in
        // place right after the header.
        var envelope = header.copyOf(header.size + payloadLength)
        val buffer = ByteBuffer.wrap(envelope, header.size, payloadLength)
        val charset = Charsets.UTF_8
        val encoder = charset.newEncoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE)
        val encodeResult = encoder.encode(CharBuffer.wrap(payloadJson), buffer, true)
        val flushResult = encoder.flush(buffer)
        // Any overflow or unfilled space means the byte count disagrees with the encoder. In that
        // case the header is rebuilt so its declared length matches the bytes actually sent.
        if (encodeResult.isError || flushResult.isError || encodeResult.isOverflow ||
            flushResult.isOverflow || buffer.hasRemaining()
        ) {
            val bytes = payloadJson.toByteArray(charset)
            envelope = EnvelopeHeaders.build(bytes.size, eventId, sentAtIso8601) + bytes
        }

        result = when (
            val sendResult = withContext(Dispatchers.IO, SendEnvelopeCoroutine(
                reportingUrl = report.endpointUrl,
                envelopeBytes = envelope,
                protoWriter = protoWriter,
                ownerTag = null,
            ))
        ) {
            is Accepted -> {
                repository.deleteBefore(timestamp = report.timestamp)
                SendResult.Delivered
            }
            // Hold the row until the server's retry-after (default one minute) has passed.
            is RetryAfter -> {
                // With no server value, the hold is one minute. For example, now = 1,000,000 gives
                // notBeforeMs = 1,060,000.
                val notBeforeMs = now + (sendResult.retryAfterMs ?: (60 * 1000L))
                val dao = repository.store.dao as CrashReportDao_Impl
                CoroutinesRoom.a(
                    dao.db as CrashReportDb_Impl,
                    UpdateReportRetryCallable(dao, notBeforeMs, report.timestamp),
                )
                // A non-null notBeforeMs makes sendAllPending stop the rest of the batch.
                SendResult.RateLimited(notBeforeMs)
            }
            is CrashNetworkClient -> {
                repository.deleteBefore(timestamp = report.timestamp)
                SendResult.Failed("api_error")
            }
            is Rejected -> {
                val dao = repository.store.dao as CrashReportDao_Impl
                CoroutinesRoom.a(
                    dao.db as CrashReportDb_Impl,
                    CrashReportMaintenanceCallable(dao, report.timestamp, 0),
                )
                // A null notBeforeMs lets sendAllPending keep going with the remaining reports.
                SendResult.RateLimited(null)
            }
        }
        return result
    }

    // Sends all pending reports, waiting 100ms between each. Every [SendResult] is
    // passed to [onSendResult] as it completes.
    suspend fun sendAllPending(
        source: String,
    ): List<SendResult> {
        val now = clock()
        val pruned = repository.pruneOldReports(now)
        val results = ArrayList<SendResult>()
        var rateLimited: SendResult.RateLimited? = null
        // Reports are sent one at a time, and each result is passed to onSendResult before the
        // next send starts.
        for ((index, report) in pruned.withIndex()) {
            val sendResult = sendAndNotify(report.id, source)
            results.add(sendResult)
            // Stop on a rate-limit hold with a known end time; a null notBeforeMs
            // does not stop the remaining reports.
            if (sendResult is SendResult.RateLimited && sendResult.notBeforeMs != null) {
                rateLimited = sendResult
                break
            }
            // No delay follows the last report, and none follows an early stop.
            if (index < pruned.lastIndex) {
                delay(100)
            }
        }
        rateLimited?.let {
            MolocoLogger.info(tag = TAG, msg = "sendAllPending stopped early — rate limited (notBeforeMs=${it.notBeforeMs})")
        }
        return results
    }

    private companion object {
        private const val TAG = "SendPendingCrashReports"
        private const val MISMATCH_FALSE = "\"appVersionMismatch\":\"false\""
        private const val MISMATCH_TRUE = "\"appVersionMismatch\":\"true\""
        private const val EXTRA_OPEN = "\"extra\":{"
    }
}
