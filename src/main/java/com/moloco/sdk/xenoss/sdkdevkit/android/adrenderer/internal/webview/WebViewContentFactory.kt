/*
 * Assembles a black FrameLayout whose children stack in the order they are added. The wrapped
 * WebView goes first, then the countdown overlay only when buttonFactory is non-null, then a
 * button pinned to the bottom start corner, which therefore draws above the rest. Without a
 * buttonFactory, countdownSeconds, canClose, onSkipClick and isSkipEnabled go unused. A new
 * WebViewStateTracker and new views are created on every call, so each returned container is
 * independent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.ui.unit.Dp

import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewStateTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createAdOverlayButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createAdOverlayContent

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the View-based layout of a web ad: the wrapped WebView, the countdown/skip
 * overlay when a [buttonFactory] is given, and a button at the bottom start corner.
 */
internal class WebViewContentFactory(
    private val buttonFactory: ((Any?, Any?, Any?, Any?) -> Any?)?,
) : (Context, WebView, Int, MutableStateFlow<Boolean>, (Any?) -> Unit, () -> Unit, () -> Unit, AdRendererOptions?, Dp, Boolean) -> View {

    override fun invoke(
        context: Context,
        webView: WebView,
        countdownSeconds: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: (Any?) -> Unit,
        onSkipClick: () -> Unit,
        onCloseOrSkipButtonShown: () -> Unit,
        options: AdRendererOptions?,
        buttonMargin: Dp,
        isSkipEnabled: Boolean,
    ): View {
        // FrameLayout for stacking the WebView and its overlays
        val container = FrameLayout(context).apply {
            id = R.id.unique_view_holder_id
            // Black shows wherever the WebView does not paint, since wrapWebView makes the WebView
            // transparent.
            setBackgroundColor(Color.BLACK)
        }

        // The WebView
        wrapWebView(
            context,
            webView,
            options
        ).also {
            container.addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        // The tracker's flow is created only in this branch and handed to the overlay; nothing
        // else in this method reads it.
        if (buttonFactory != null) {
            val flow = WebViewStateTracker().track(webView)

            // Negative countdowns are clamped, so -3 becomes 0 while 5 stays 5. When the countdown
            // finishes, the mode-3 SkipButtonClickAction sets canClose to true and then calls
            // onCloseOrSkipButtonShown unconditionally.
            container.addView(
                createAdOverlayContent(
                    context = context,
                    countdownSeconds = if (countdownSeconds < 0) 0 else countdownSeconds,
                    canClose = canClose,
                    onCountdownFinished = SkipButtonClickAction(canClose, onCloseOrSkipButtonShown, 3),
                    onSkipClick = onSkipClick,
                    onButtonRendered = onButtonRendered,
                    buttonFactory = buttonFactory,
                    isSkipEnabled = isSkipEnabled,
                    flow = flow,
                ),
                FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
        }

        // Add close button overlay
        val overlayWidth: Int = (buttonMargin.value * context.resources.displayMetrics.density).toInt()
        // The button is added whether or not buttonFactory is set, and last, so it is drawn on top
        // of the WebView and overlay.
        val closeButton = createAdOverlayButton(context, onButtonRendered = onButtonRendered).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.START
            ).apply {
                // overlayWidth converts the dp margin to pixels and truncates: 10 dp at density
                // 2.625 gives 26.25, so 26 px.
                marginStart = overlayWidth
                // The same pixel value is used as the bottom margin, so the button sits equally
                // far from the start and bottom edges.
                bottomMargin = overlayWidth
            }
        }
        container.addView(closeButton)

        return container
    }
}
