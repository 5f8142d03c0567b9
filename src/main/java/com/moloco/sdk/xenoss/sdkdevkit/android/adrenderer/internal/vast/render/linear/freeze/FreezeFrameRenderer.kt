package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.view.View

import com.moloco.sdk.internal.MolocoLogger

import kotlinx.coroutines.withContext

/**
 * Extracts the frame at the position reported by [FreezeFrameView.durationProvider]
 * off the calling thread via [FreezeFrameLoader] and shows it on the view, provided
 * playback is still completed once the extraction has finished.
 */
internal class FreezeFrameRenderer(
    private val view: FreezeFrameView,
) {
    suspend fun render() {
        // The position is read before switching context. The frame then matches the moment render
        // started, not the moment extraction begins.
        val capturedMs = view.durationProvider.invoke().toLong()
        // Extraction runs on the extractor's context. withContext resumes on the caller's context
        // afterwards, before any view property is touched.
        val bitmap = withContext(view.extractor.target) {
            FreezeFrameLoader(
                videoPath = view.localMediaResourcePath,
                timeMs    = capturedMs,
            ).load()
        }

        // The extraction has finished, whatever its result.
        view.frameReady = false

        if (bitmap == null) {
            MolocoLogger.info(
                "FreezeFrameOverlay",
                "[freeze] no frame extracted \u2014 overlay stays hidden",
            )
            return
        }

        // Re-check boolean: it may have flipped while the frame was being extracted.
        if (!view.isCompleted.value) return

        // The frame is stored before it is shown, so capturedFrame matches the displayed bitmap
        // once the view becomes visible.
        view.capturedFrame = bitmap
        view.setImageBitmap(bitmap)
        view.visibility = View.VISIBLE
    }
}
