/*
 * Renders one of three ad form widgets, chosen by the fixed integer variant: a countdown timer for
 * 0 (and for any value other than 1 or 2), a styled text label for 1, and a progress view for 2.
 * The view is built once, when the widget is constructed. Each override then branches on the same
 * variant to cast that view back and act on it. Loading reports ready at once for every variant,
 * after the label variant has copied its text from adState and its styling from textStyle. Only
 * the timer reacts to startFrom, pause, resume, activity changes and release, and only the
 * progress view uses onProgress.
 */
package io.bidmachine.rendering.internal.adform.countdown

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.facebook.appevents.h
import com.google.android.gms.internal.ads.ej
import io.bidmachine.media3.exoplayer.audio.s_2
import io.bidmachine.rendering.AdConfig2
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.rendering.internal.controller.BaseAdListener
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.internal.event.AdEventTracker
import io.bidmachine.rendering.internal.view.CountdownTimerView
import io.bidmachine.rendering.internal.view.ProgressView
import io.bidmachine.rendering.model.AdContentModel
import io.bidmachine.util.BidMachineUtils
import io.bidmachine.util.gradient.GradientBuilder
import io.bidmachine.rendering.internal.adform.countdown.StrokeStyle

/**
 * The variant is immutable, so the view type chosen for it never changes, and for 0, 1 and 2 every
 * cast in the overrides matches the view that was built.
 */
internal class CountdownWidget(
    context: Context,
    assetsHolder: Any,
    repository: AdConfig2,
    adm: AdContentModel?,
    listener: BaseAdListener?,
    tracker: AdEventTracker?,
    detector: BrokenCreativeDetector?,
    private val variant: Int,
) : AdForm(context, assetsHolder, repository, adm, listener, tracker, detector) {

    /**
     * Built eagerly during construction, so the view exists before load or any lifecycle call; the
     * timer branch is the fallback for every variant except 1 and 2, and only the timer gets a
     * listener.
     */
    private val requireView: View = when (variant) {
        1 -> TextView(context)
        2 -> ProgressView(context)
        else -> CountdownTimerView(context).apply {
            setListener(s_2(this@CountdownWidget, 20))
        }
    }

    /**
     * Returns the same instance as requireView, cast per variant, so no new view is created on
     * each access.
     */
    final override val mode2View: View
        get() = when (variant) {
            0 -> requireView as CountdownTimerView
            1 -> requireView as TextView
            else -> requireView as ProgressView
        }

    final override fun load() {
        when (variant) {
            0 -> {
                // The timer needs no setup, so readiness is reported at once; onReady comes before
                // finishLoad in every branch.
                callback.onReady(this)
                finishLoad()
            }
            1 -> {
                val label = requireView as TextView
                label.text = adState.text

                textStyle.color?.let {
                    label.setTextColor(it)
                }
                // Sizes of zero or less are skipped, which keeps the TextView default; the value
                // is in dp, so 14 becomes 14dp scaled by screen density.
                textStyle.size?.takeIf { it > 0 }?.let {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
                }
                textStyle.fontStyle?.let {
                    // Applies the given style to the default font rather than loading a separate
                    // typeface.
                    label.typeface = Typeface.create(Typeface.DEFAULT, it.style)
                }
                // A maxLines of zero or less is ignored, which leaves the label's line count
                // unlimited.
                textStyle.maxLines?.takeIf { it > 0 }?.let {
                    label.maxLines = it
                }
                // Spacing is converted from dp to pixels and added as extra space with a
                // multiplier of 1, so the font's own line height is kept.
                textStyle.lineSpacing?.let { BidMachineUtils.dpToPx(it, context) }?.let {
                    label.setLineSpacing(it.toFloat(), 1f)
                }
                // The horizontal alignment comes from textStyle and is always combined with
                // vertical centering.
                label.setGravity(textStyle.alignment.gravity or Gravity.CENTER_VERTICAL)
                textStyle.shadowColor?.let {
                    // One dp is used for the radius and for both offsets, e.g. 3 px each on a
                    // screen with density 3.
                    val shadowSize = BidMachineUtils.dpToPx(1f, context).toFloat()
                    label.setShadowLayer(shadowSize, shadowSize, shadowSize, it)
                }

                // Drops the extra font padding above and below, so the text bounds follow the
                // glyphs.
                label.setIncludeFontPadding(false)

                callback.onReady(this)
                finishLoad()
            }
            else -> {
                callback.onReady(this)
                finishLoad()
            }
        }
    }

    override fun onProgress(timeInMillis: Long, totalDurationInMillis: Long, percent: Float) {
        when (variant) {
            // Only the progress view uses playback progress; the other variants ignore it.
            2 -> (requireView as ProgressView).updateProgress(timeInMillis, totalDurationInMillis, percent)
            else -> { /* no-op */ }
        }
    }

    override fun onPause() {
        // Only the countdown timer is deactivated while paused.
        when (variant) {
            0 -> {
                // super.onPause runs first, and then the timer is deactivated.
                super.onPause()
                setActive(false)
            }
            else -> super.onPause()
        }
    }

    override fun onResume() {
        when (variant) {
            0 -> {
                // For the timer, resuming reactivates it and calls update in place of
                // super.onResume.
                setActive(true)
                update()
            }
            else -> super.onResume()
        }
    }

    override fun release() {
        when (variant) {
            0 -> {
                (requireView as CountdownTimerView).apply {
                    // Stops the timer and drops its listener, so the timer no longer holds this
                    // widget after release.
                    stop()
                    listener = null
                }
            }
            else -> { /* no-op */ }
        }
    }

    override fun startFrom(range: String?) {
        when (variant) {
            0 -> {
                // If parsing yields null, the problem is only logged and the timer keeps its
                // current duration and state.
                val timeMillis = BidMachineUtils.parseTimeMillis(range)
                if (timeMillis == null) {
                    h.d(null, "Can't obtain time to start ($range)", true)
                } else {
                    val timer = requireView as CountdownTimerView
                    // The parsed time becomes the new total duration of the countdown.
                    timer.setDurationMs(timeMillis)
                    // Restart the countdown from zero.
                    timer.started.set(true)
                    timer.finished.set(false)
                    val clock = timer.clock
                    clock.elapsedMs = 0L
                    // The start time comes from the monotonic elapsedRealtime clock, so changes to
                    // the wall clock do not skew the countdown; the flags and clock are reset
                    // before start().
                    clock.startTimeMs = SystemClock.elapsedRealtime()
                    timer.start()
                }
            }
            else -> { /* range is ignored */ }
        }
    }

    override fun onActiveChanged(skippable: Boolean) {
        when (variant) {
            0 -> {
                val timer = requireView as CountdownTimerView
                // If skippable is true the timer runs, and if false it stops.
                if (skippable) timer.start() else timer.stop()
            }
            else -> { /* no-op */ }
        }
    }

    override fun applyBackground(layer: View?, mediaAsset: ej?) {
        when (variant) {
            1 -> {
                // The corner radius is 0 px when textStyle gives none.
                val cornerRadiusPx = textStyle.cornerRadius?.let { BidMachineUtils.dpToPx(it, context) } ?: 0
                var stroke: StrokeStyle? = null
                // A stroke is built only when it is enabled, the text color is set and the width
                // converts to more than 0 px; it reuses the text color, so white text gets a white
                // border.
                if (textStyle.strokeEnabled == true) {
                    val strokeColor = textStyle.color
                    if (strokeColor != null) {
                        val strokeWidth = textStyle.strokeWidth?.let { BidMachineUtils.dpToPx(it, context) }
                        if (strokeWidth != null && strokeWidth > 0) {
                            stroke = StrokeStyle(strokeWidth, strokeColor, 9)
                        }
                    }
                }
                val label = requireView as TextView

                if (mediaAsset != null) {
                    // The media asset receives the container, the label, the radius and the
                    // optional stroke, and this widget sets no background of its own.
                    mediaAsset.g(adContainer, label, cornerRadiusPx, stroke)
                } else {
                    // Without a media asset, a GradientBuilder with the radius, and the stroke if
                    // there is one, becomes the label's background.
                    val drawable = GradientBuilder().apply {
                        setRadius(cornerRadiusPx)
                        stroke?.let {
                            GradientBuilder.applyStroke(this, it.width, it.color)
                            // Horizontal padding equals the stroke width and the vertical padding
                            // is shifted up by 2dp: a 6 px stroke at density 2 gives 6, 2, 6 and
                            // 10 px.
                            label.setPadding(
                                it.width,
                                it.width - BidMachineUtils.dpToPx(2f, context),
                                it.width,
                                BidMachineUtils.dpToPx(2f, context) + it.width,
                            )
                        }
                    }
                    label.background = drawable
                }
            }
            else -> super.applyBackground(layer, mediaAsset)
        }
    }
}
