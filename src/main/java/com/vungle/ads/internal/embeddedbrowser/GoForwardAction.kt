/*
 * Callable that moves the given WebView forward one history entry.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.webkit.WebView

class GoForwardAction(private val view: WebView) : () -> Unit {
    override fun invoke() {
        view.goForward()
    }
}
