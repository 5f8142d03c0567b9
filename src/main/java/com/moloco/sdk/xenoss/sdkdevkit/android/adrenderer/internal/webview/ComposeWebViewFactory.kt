/*
 * Builds a Compose-based ad view. Each invoke call creates a new ComposeView, tags it with the
 * shared holder id and sets ComposeWebViewContent as its content. All ten call arguments are
 * forwarded, together with the delay and content builder fixed at construction. It implements the
 * same function type as WebViewContentFactory, so WebViewSlot can take either one as its
 * layoutFactory.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp

import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * delayMs and contentBuilder are fixed per factory and reused by every view it creates; only the
 * invoke arguments change between calls.
 */
internal class ComposeWebViewFactory(
    private val delayMs: Long,
    private val contentBuilder: @Composable () -> Unit
) : (Context, WebView, Int, MutableStateFlow<Boolean>, (Any?) -> Unit, () -> Unit, () -> Unit, AdRendererOptions?, Dp, Boolean) -> View {
    /**
     * Creates a [ComposeView] hosting the web ad content.
     */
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
        return ComposeView(context).apply {
            // This is the same holder id that WebViewContentFactory gives its container, so both
            // builders tag their root view identically.
            id = R.id.unique_view_holder_id

            setContent {
                // Two names change on the way in: delayMs becomes contentDelayMs and buttonMargin
                // becomes buttonRenderDp.
                ComposeWebViewContent(
                    webView = webView,
                    canClose = canClose,
                    countdownSeconds = countdownSeconds,
                    onButtonRendered = onButtonRendered,
                    onSkipClick = onSkipClick,
                    onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
                    contentDelayMs = delayMs,
                    contentBuilder = contentBuilder,
                    options = options,
                    buttonRenderDp = buttonMargin,
                    isSkipEnabled = isSkipEnabled
                    )
            }
        }
    }
}
