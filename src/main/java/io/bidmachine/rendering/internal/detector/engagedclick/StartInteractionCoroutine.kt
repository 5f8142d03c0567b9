package io.bidmachine.rendering.internal.detector.engagedclick

import android.webkit.WebView
import io.bidmachine.rendering.model.engagedclick.ClickEvent

/**
 * Thin wrapper; all post-click work runs in detector.runPostClickPhase.
 */
internal suspend fun startInteraction(
    detector: EngagedClickDetector,
    webView: WebView,
    clickEvent: ClickEvent,
    timestamp: Long
) = detector.runPostClickPhase(webView, clickEvent, timestamp)
