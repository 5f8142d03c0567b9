/*
 * Callable that moves the given WebView back one history entry.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.webkit.WebView

class GoBackAction(private val view: WebView) : () -> Unit {
    override fun invoke() {
        view.goBack()
    }
}
