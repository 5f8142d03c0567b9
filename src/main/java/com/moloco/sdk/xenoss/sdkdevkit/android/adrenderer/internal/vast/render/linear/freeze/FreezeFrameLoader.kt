package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build

import com.moloco.sdk.internal.MolocoLogger

/**
 * Extracts a single frame from a local video file. Owns a [MediaMetadataRetriever]
 * for the duration of one extraction and always releases it afterwards.
 *
 * Called from [FreezeFrameRenderer] inside `withContext(extractor.target)`.
 */
internal class FreezeFrameLoader(
    private val videoPath: String,
    private val timeMs:    Long,
) {
    /**
     * Extracts the frame at [timeMs] from [videoPath].
     * Returns null on any failure.
     */
    suspend fun load(): Bitmap? {
        // The retriever is created outside the try so that the finally block can always release
        // it, whether the frame is extracted or an exception is thrown.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            // The retriever expects microseconds, so for example 2500 ms becomes 2,500,000 µs.
            val timeUs = timeMs * 1000L
            // From API 27 onward the frame closest to the time is requested. Below API 27 the
            // nearest sync frame is used, and it can lie before or after the time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
            } else {
                retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        } catch (e: Exception) {
            MolocoLogger.warn("VideoFrameExtractor", "Failed to extract freeze frame at ${timeMs}ms", e)
            null
        } finally {
            // release() can itself throw. runCatching keeps that from replacing the returned frame
            // or null.
            runCatching { retriever.release() }
        }
    }
}
