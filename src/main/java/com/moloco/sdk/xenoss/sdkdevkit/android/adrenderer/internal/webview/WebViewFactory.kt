package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.runtime.DisposableEffectScope

/**
 * Builds, depending on [mode], either the view hosting [webView] (mode 0) or the
 * disposal handler of [webView] for a DisposableEffect (any other mode).
 */
internal class WebViewFactory(
    private val webView: WebView,
    private val mode: Int
) : (Any) -> Any {
    /**
     * Mode 0: wraps [webView] in a [FrameLayout] that it fills.
     * Other modes: returns a [WebViewDisposer] for [webView].
     */
    override fun invoke(context: Any): Any {
        // The mode fixes the type that context must have. Passing the other type throws
        // ClassCastException at the cast.
        when (mode) {
            0 -> {
                context as Context

                val container = FrameLayout(context)
                // The transparent background lets the container, and whatever is under it, show
                // wherever the page does not paint.
                webView.setBackgroundColor(Color.TRANSPARENT)
                webView.visibility = View.VISIBLE

                container.addView(
                    webView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )

                return container
            }
            else -> {
                context as DisposableEffectScope

                return WebViewDisposer(webView)
            }
        }
    }
}
