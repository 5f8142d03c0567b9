/*
 * Holds the web surface, countdown, close state and callbacks, and on each invoke builds a fresh
 * ad view by calling layoutFactory with them. The private mode field is set by which public
 * constructor is used: the one taking a WebView gives mode 0, the one taking an MraidBridge gives
 * mode 1. The two modes differ in how the close and skip callbacks are wired and in the
 * isSkipEnabled flag; both pass DefaultOverlayMargin.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView

import androidx.compose.ui.unit.Dp

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidBridge

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the outer [View] of a web ad for a given [Context] by passing the web surface
 * and the button callbacks to [layoutFactory].
 *
 * Mode 0 hosts a plain [WebView]; mode 1 hosts an [MraidBridge].
 */
internal class WebViewSlot private constructor(
    private val mode: Int,
    private val layoutFactory: (Context, WebView, Int, MutableStateFlow<Boolean>, (Any?) -> Unit, () -> Unit, () -> Unit, AdRendererOptions?, Dp, Boolean) -> View,
    private val webContent: WebView,
    private val countdownSeconds: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val buttonRenderer: (Any?) -> Unit,
    private val options: AdRendererOptions?,
    private val onCloseClick: () -> Unit,
    private val onSkipClick: () -> Unit,
) : (Context) -> View {

    /**
     * Parameter order differs from the primary constructor (onCloseClick comes before options), so
     * positional callers must follow this list.
     */
    constructor(
        layoutFactory: (Context, WebView, Int, MutableStateFlow<Boolean>, (Any?) -> Unit, () -> Unit, () -> Unit, AdRendererOptions?, Dp, Boolean) -> View,
        webContent: WebView,
        countdownSeconds: Int,
        canClose: MutableStateFlow<Boolean>,
        buttonRenderer: (Any?) -> Unit,
        onCloseClick: () -> Unit,
        options: AdRendererOptions?,
        onSkipClick: () -> Unit,
    ) : this(0, layoutFactory, webContent, countdownSeconds, canClose, buttonRenderer, options, onCloseClick, onSkipClick)

    /**
     * The MraidBridge is stored in the WebView-typed field and cast back in invoke; this parameter
     * order also differs from the mode-0 constructor.
     */
    constructor(
        countdownSeconds: Int,
        onCloseClick: () -> Unit,
        onSkipClick: () -> Unit,
        layoutFactory: (Context, WebView, Int, MutableStateFlow<Boolean>, (Any?) -> Unit, () -> Unit, () -> Unit, AdRendererOptions?, Dp, Boolean) -> View,
        buttonRenderer: (Any?) -> Unit,
        options: AdRendererOptions?,
        canClose: MutableStateFlow<Boolean>,
        webContent: MraidBridge,
    ) : this(1, layoutFactory, webContent, countdownSeconds, canClose, buttonRenderer, options, onCloseClick, onSkipClick)

    /** Builds the outer [View] by composing [webContent] + buttons via [layoutFactory]. */
    override fun invoke(context: Context): View {
        // Mode 1 swaps the roles: the skip-click slot gets a mode-4 action that calls onCloseClick
        // only while canClose is true, the close-or-skip-shown slot gets onSkipClick, and skip is
        // enabled.
        return when (mode) {
            // Mode 0: the skip-click slot calls onSkipClick only while canClose is true,
            // onCloseClick goes straight to the close-or-skip-shown slot, and skip stays disabled.
            0 -> layoutFactory(
                context,
                webContent,
                countdownSeconds,
                canClose,
                buttonRenderer,
                SkipButtonClickAction(canClose, onSkipClick, 0),
                onCloseClick,
                options,
                DefaultOverlayMargin,
                false,
            )
            else -> layoutFactory(
                context,
                webContent as MraidBridge,
                countdownSeconds,
                canClose,
                buttonRenderer,
                SkipButtonClickAction(canClose, onCloseClick, 4),
                { onSkipClick() },
                options,
                DefaultOverlayMargin,
                true,
            )
        }
    }
}
