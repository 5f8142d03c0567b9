/*
 * Suspends while the detector runs its post-click phase on the given WebView with these thresholds
 * and this timestamp, and returns that call's result.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.webkit.WebView
import io.bidmachine.rendering.model.engagedclick.EngagedClickThresholds

internal suspend fun startInteraction(
    detector: EngagedClickDetector,
    webView: WebView,
    thresholds: EngagedClickThresholds,
    timestamp: Long
) = detector.runPostClickPhase(webView, thresholds, timestamp)
