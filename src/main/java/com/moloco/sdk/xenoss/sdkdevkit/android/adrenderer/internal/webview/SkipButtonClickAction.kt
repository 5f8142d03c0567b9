package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import com.moloco.sdk.internal.MolocoLogger

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Action run when the skip button is clicked or the countdown has expired.
 * In mode 3 (countdown finished) it first allows closing and then always invokes the
 * callback; in every other mode the callback is only invoked when [canClose] is true.
 */
internal class SkipButtonClickAction(
    private val canClose: MutableStateFlow<Boolean>,
    private val onCloseOrSkipButtonShown: () -> Unit,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Modes 0 to 2 and any unknown mode behave alike: the callback runs only while closing
            // is already allowed.
            0, 1, 2 -> {
                if (canClose.value) {
                    onCloseOrSkipButtonShown.invoke()
                }
            }
            3 -> {
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
                // canClose is set before the callback, so the callback already sees closing as
                // allowed.
                canClose.value = true
                onCloseOrSkipButtonShown.invoke()
            }
            else -> {
                if (canClose.value) {
                    onCloseOrSkipButtonShown.invoke()
                }
            }
        }
    }
}
