/*
 * Runs one MRAID view action on the owning controller, chosen by n when execute is called. The
 * actions are show, refresh, hide, update, mark as expanded, report shown, close an expanded view,
 * and destroy. Each action reads owner.mraidView when it runs and does nothing if that is null.
 */
package io.bidmachine.rendering.internal.adform.html

import io.bidmachine.iab.mraid.MraidState
import io.bidmachine.rendering.internal.AdShowListener2
import io.bidmachine.util.BidMachineUtils

internal class MraidActionRunner(
    private val owner: MraidAdController,
    private val n: Int,
) : AdShowListener2 {
    override fun execute() {
        when (n) {
            0 -> {
                val mraidView = owner.mraidView
                if (mraidView != null) {
                    // The ready event is fired only once, after the page has loaded.
                    if (mraidView.shown.compareAndSet(false, true) &&
                        mraidView.pageLoaded.get() &&
                        mraidView.readyEventFired.compareAndSet(false, true)
                    ) {
                        mraidView.controller.evaluateJs("mraid.fireReadyEvent();")
                    }
                    // Visibility is set on every show, even after the ready event has already
                    // fired.
                    mraidView.updateVisibility(true)
                }
            }
            1 -> {
                owner.mraidView?.refresh()
            }
            2 -> {
                owner.mraidView?.updateVisibility(false)
            }
            3 -> {
                if (owner.mraidView != null) {
                    // Only the update goes through the owner; the null check just prevents
                    // updating when no view exists.
                    owner.update()
                }
            }
            4 -> {
                owner.mraidView?.let { mraidView ->
                    if (mraidView.state == MraidState.EXPANDED) return@let
                    // If the view is already expanded, nothing else in this branch runs; otherwise
                    // the view is moved into the configured layout if it is not there yet, and
                    // that layout is cleared first, with any failure while clearing ignored.
                    mraidView.config?.layout?.let { layout ->
                        if (!BidMachineUtils.isAttached(layout, mraidView)) {
                            runCatching { layout.removeAllViews() }
                            BidMachineUtils.attach(layout, mraidView)
                        }
                    }
                    // expanding is reset before the state becomes EXPANDED.
                    mraidView.expanding.set(false)
                    mraidView.setViewState(MraidState.EXPANDED)
                    // Any pending job of the click detector is cancelled and cleared before its
                    // state is set to 1.
                    mraidView.clickDetector?.let { detector ->
                        detector.job?.cancel(null)
                        detector.job = null
                        detector.setState(1)
                    }
                    mraidView.config?.viewabilityListener?.onShown()
                }
            }
            5 -> {
                owner.mraidView?.let { it.controller.viewabilityListener?.onShown() }
            }
            6 -> {
                owner.mraidView?.closeExpanded()
            }
            else -> {
                // The reference is cleared after destroy, so later actions see no view and do
                // nothing.
                owner.mraidView?.destroy()
                owner.mraidView = null
            }
        }
    }
}
