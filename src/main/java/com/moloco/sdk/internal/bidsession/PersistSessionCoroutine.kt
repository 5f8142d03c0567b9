package com.moloco.sdk.internal.bidsession

import com.moloco.sdk.internal.MolocoLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Writes the current session snapshot, if any, to the key-value store while holding the mutex.
 */
internal suspend fun BidSessionRepository.persistSession() {
    // Reading the snapshot and writing it happen under one lock, so no update lands between them.
    mutex.withLock {
        try {
            val data = snapshot()
            // With no session, nothing is written and any stored value stays.
            if (data != null) {
                val jsonStr = e7.c_2.d.c(SessionData.serializer(), data)
                keyValueStore.put("bid_session_store", jsonStr)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MolocoLogger.error("BidSessionRepository", "Error persisting bid session", e)
        }
    }
}
