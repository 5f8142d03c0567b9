/*
 * After the detector's configured delay, reports an engaged-click result built from the stored
 * click position and debug value, using the time since startTime as the interaction time.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import io.bidmachine.rendering.model.InteractionType
import io.bidmachine.rendering.model.engagedclick.EngagedClickResult
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal suspend fun endInteractionWindow(detector: EngagedClickDetector, interactionTag: Int, startTime: Long) {
    delay(detector.delayMillis.milliseconds)

    val clickInfo = detector.clickInfo
    val position = clickInfo.position
    val currentTime = SystemClock.elapsedRealtime()

    // startTime must also come from elapsedRealtime. A start at 10000 and a current time of 10800
    // give 800 ms, and that span includes the delay.
    val interactionTime = currentTime - startTime
    val debugValue = clickInfo.debugValue
    detector.reportEngagedClick(
        EngagedClickResult(
            interactionTag,
            position,
            debugValue,
            null,
            null,
            interactionTime
        )
    )
    com.facebook.appevents.h.d("EngagedClick", "endInteractionWindow: " + InteractionType.nameOf(interactionTag), false)
}
