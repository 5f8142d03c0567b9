/*
 * Holds what the embedded browser needs to open a URL: the policy, log entry, click source,
 * requested orientation and an optional onAppOpened callback.
 */
package com.vungle.ads.internal.embeddedbrowser

import com.vungle.ads.internal.util.LogEntry

/**
 * A request to open a URL in the embedded browser.
 */
internal data class EmbeddedBrowserRequest(
    val url: String,
    val policy: EmbeddedBrowserPolicy,
    val logEntry: LogEntry?,
    val source: DebugLog,
    val requestedOrientation: Int,
    val onAppOpened: (() -> Unit)?,
) {
    override fun toString(): String =
        "Request(url=$url, policy=$policy, logEntry=$logEntry, source=$source, " +
            "requestedOrientation=$requestedOrientation, onAppOpened=$onAppOpened)"

    /**
     * copy keeps every field but sets onAppOpened to null, so the copy carries no callback.
     */
    companion object {
        // Copies the request without its onAppOpened callback.
        @JvmStatic
        fun copy(source: EmbeddedBrowserRequest): EmbeddedBrowserRequest =
            EmbeddedBrowserRequest(
                url = source.url,
                policy = source.policy,
                logEntry = source.logEntry,
                source = source.source,
                requestedOrientation = source.requestedOrientation,
                onAppOpened = null,
            )
    }
}
