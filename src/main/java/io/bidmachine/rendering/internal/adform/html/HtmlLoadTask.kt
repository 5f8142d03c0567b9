/*
 * Loads HTML markup into an MRAID controller in one of two steps, chosen by mode. Mode 0 loads the
 * markup into the controller's view. Any other mode prepares the controller, then either posts a
 * mode 0 task to the main thread or stores the markup and reports ready. Both steps report any
 * thrown error to the owner as an ad error.
 */
package io.bidmachine.rendering.internal.adform.html

import com.facebook.appevents.h
import io.bidmachine.rendering.utils.MainThreadRunner
import io.bidmachine.util.AdError2
import io.bidmachine.util.BidMachineUtils

internal class HtmlLoadTask(
    private val owner: MraidAdController,
    private val adm: String,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    // A missing view is reported as an error instead of being thrown.
                    owner.mraidView?.loadContent(adm)
                        ?: owner.reportError(AdError2("MraidAdView is null"))
                } catch (t: Throwable) {
                    h.f(t)
                    owner.reportError(BidMachineUtils.toAdError(t))
                }
            }
            else -> {
                try {
                    owner.prepare()
                    // The owner's adState decides whether a view load follows or the markup is
                    // only stored.
                    if (owner.adState.needsMainThread) {
                        MainThreadRunner.post(HtmlLoadTask(owner, adm, /* mode = */ 0))
                    } else {
                        owner.adm = adm
                        owner.callback.onReady(owner)
                    }
                } catch (t: Throwable) {
                    h.f(t)
                    owner.reportError(BidMachineUtils.toAdError(t))
                }
            }
        }
    }
}
