/*
 * Samples the WebView's mean background after a delay, then compares consecutive samples over six
 * 250 ms ticks and keeps the largest difference in sizeRatio, while a child coroutine stores the
 * difference seen after 50 ms in minDiffRatio. A difference of at least 0.9 restarts the phase in
 * the detector's scope and replaces pendingJob.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.webkit.WebView
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runAmbientPhase(delayMillis: Long, detector: EngagedClickDetector, webView: WebView) {
    delay(delayMillis.milliseconds)

    // A null sample ends the phase with nothing recorded.
    val baseShot = detector.diffCalculator.computeMeanBackground(webView) ?: return
    com.facebook.appevents.h.d("EngagedClick", "ambient phase base Shot", false)
    launch {
        delay(50L.milliseconds)
        detector.minDiffRatio = detector.diffCalculator.computeMeanBackground(webView)?.let {
            detector.diffCalculator.detectEngagedClick(baseShot, it)
        } ?: return@launch
    }

    val maxIterations = 6
    var lastShot = baseShot
    repeat(maxIterations) {
        delay(250L.milliseconds)
        // A null sample skips only this tick and keeps lastShot, so the next diff spans 500 ms.
        val currentShot = detector.diffCalculator.computeMeanBackground(webView) ?: return@repeat
        val diff = detector.diffCalculator.detectEngagedClick(lastShot, currentShot)
        com.facebook.appevents.h.d("EngagedClick", "ambient phase computed diff=$diff", false)
        lastShot = currentShot
        // A strong change restarts the ambient phase once; later ones only update the maximum.
        if (diff >= 0.9 && detector.finished.compareAndSet(false, true)) {
            com.facebook.appevents.h.d("EngagedClick", "ambient phase RESTARTED", false)
            val webViewRef = detector.viewRef?.get() as? WebView ?: return
            detector.pendingJob?.cancel()
            detector.pendingJob = null

            // Cleared so the restarted phase measures from zero rather than against the old
            // maximum.
            detector.sizeRatio = 0.0
            detector.minDiffRatio = 0.0
            detector.pendingJob = detector.scope.launch {
                runAmbientPhase(50, detector, webViewRef)
            }
            return
        }
        // Diffs of 0.3, 0.6 and 0.4 leave sizeRatio at 0.6 if it started lower.
        if (diff > detector.sizeRatio) {
            detector.sizeRatio = diff
        }
    }
}
