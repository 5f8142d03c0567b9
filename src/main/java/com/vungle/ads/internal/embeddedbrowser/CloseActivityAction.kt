/*
 * Callable that finishes the given embedded browser activity when invoked.
 */
package com.vungle.ads.internal.embeddedbrowser

internal class CloseActivityAction(private val activity: EmbeddedBrowserActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
