package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.ImageView

import androidx.annotation.VisibleForTesting

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.MraidCreativeHandler
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Overlay that shows a frame extracted from the local video once playback has completed.
 *
 * Hidden by default (invisible, not clickable, not focusable). While attached to a window
 * it collects [isCompleted] in its own scope, which is cancelled when the view is detached.
 */
internal class FreezeFrameView(
    context: Context,
    // Local path of the video the frame is extracted from.
    internal val localMediaResourcePath: String,
    // Returns the playback position in milliseconds at which the frame is extracted.
    internal val durationProvider: () -> Long,
    // Emits true once playback has completed.
    internal val isCompleted: StateFlow<Boolean>,
) : ImageView(context) {

    // The bitmap currently on screen.
    @VisibleForTesting
    internal var capturedFrame: Bitmap? = null

    // Reset once an extraction has finished and when the view is detached.
    internal var frameReady: Boolean = false

    // Provides the context the frame extraction runs in.
    internal val extractor = MraidCreativeHandler(1)

    /**
     * Main.immediate skips the extra dispatch when the caller is already on the main thread.
     */
    private val dispatcher: CoroutineContext = Dispatchers.Main.immediate

    // Per-View coroutine scope, created on attach and cancelled on detach.
    private var frameJob: CoroutineScope? = null

    init {
        // An ImageView that is neither clickable nor focusable does not consume touches or take
        // focus, so both reach the views beneath the overlay.
        setClickable(false)
        setFocusable(false)
        setScaleType(ImageView.ScaleType.FIT_CENTER)
        // INVISIBLE (not GONE) so the view still participates in measure/layout.
        visibility      = INVISIBLE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach creates a fresh scope. A SupervisorJob keeps one failing child from
        // cancelling the scope's other children. After a detach and re-attach, collection starts
        // anew.
        val scope = CoroutineScope(SupervisorJob() + dispatcher)
        frameJob = scope
        scope.launch {
            FreezeFrameCollector(this@FreezeFrameView).collect()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the collector and any render still in flight. Clearing the reference
        // lets the next attach create a new scope.
        frameJob?.cancel()
        frameJob = null
        frameReady = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each event is handed to DetectTouchUtils first. The dispatch result comes solely from
        // super.
        DetectTouchUtils.viewOnTouch("com.moloco", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (false == true) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
