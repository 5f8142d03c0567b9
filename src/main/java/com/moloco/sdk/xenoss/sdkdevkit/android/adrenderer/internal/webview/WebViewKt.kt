package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions

import app.core2.RequestHandler

/**
 * Wraps a [WebView] in a [WebViewContainer] for use in View layouts.
 *
 * The WebView is made transparent and visible and fills its container.
 *
 * @param context The context for creating the container.
 * @param webView The WebView to wrap.
 * @param options Optional renderer options; when present they are applied to the container.
 * @return The [WebViewContainer] holding [webView].
 */
internal fun wrapWebView(context: Context, webView: WebView, options: AdRendererOptions?): WebViewContainer {
    val container = WebViewContainer(context, webView)
    // This is the same setup as WebViewFactory mode 0, but the WebView goes into a
    // WebViewContainer and can receive a watermark.
    webView.setBackgroundColor(Color.TRANSPARENT)
    webView.visibility = View.VISIBLE
    container.addView(
        webView,
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    )
    // When options is non-null it must also be a RequestHandler, or the cast throws.
    if (options != null) {
        (options as RequestHandler).applyWatermark(container)
    }
    return container
}

/**
 * Composable wrapper for embedding a [WebView] in Compose layouts.
 *
 * Hosts the WebView in an AndroidView, renders the options' content when options are
 * given, and disposes of the WebView when it leaves composition.
 *
 * @param webView The WebView to display.
 * @param modifier Compose modifier for the hosting view.
 * @param options Optional renderer options.
 */
@Composable
internal fun WebViewContent(webView: WebView, modifier: Modifier, options: AdRendererOptions?) {
    // remember(webView) keeps one factory per WebView and builds a new one only when a different
    // WebView is passed.
    val factory = remember(webView) { WebViewFactory(webView, 0) }
    // AndroidView calls the factory once per node. Recompositions keep the same container.
    AndroidView(
        factory = { context -> factory(context) as View },
        modifier = modifier,
    )

    if (options != null) {
        (options as RequestHandler).renderWatermark { TextFunction0(1).invoke(currentComposer, 0) }
    }

    // Dispose of the WebView when this composable leaves composition.
    val disposer = remember(webView) { WebViewFactory(webView, 1) }
    // The effect is keyed on webView. Passing a new WebView runs the previous disposal and
    // registers a disposer for the new one.
    DisposableEffect(webView) {
        disposer(this) as DisposableEffectResult
    }
}
