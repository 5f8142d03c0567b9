package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import W5.f
import kotlinx.coroutines.CoroutineScope

/**
 * Encodes [data] as UTF-8 and hands it to the sender's persistent transport.
 */
class WriteBytesContinuation(
    val data: String,
    val sender: PersistentEventSender,
    val path: String,
    val metadata: f,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // toByteArray defaults to UTF-8, so the byte count can exceed the string length: "é"
        // becomes 2 bytes.
        val bytes = data.toByteArray()
        sender.transport.send(path, bytes, metadata)
    }
}
