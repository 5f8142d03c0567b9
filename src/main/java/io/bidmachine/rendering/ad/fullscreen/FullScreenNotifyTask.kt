/*
 * An AdShowListener2 that groups several unrelated listener and UI steps, with type picking the
 * step and first and second cast to what that step needs. Types 0 and 1 forward info or details to
 * a FullScreenAd listener. Types 2 to 6 show a placeholder, register and render an ad view, start
 * viewability tracking for MRAID or video, and create a manager's placeholder on first use. Any
 * other value sets a RenderView background. A mismatched pair throws ClassCastException.
 */
package io.bidmachine.rendering.ad.fullscreen

import android.graphics.drawable.Drawable
import android.view.ViewGroup

import com.facebook.appevents.h

import io.bidmachine.rendering.ad.view.AdView2
import io.bidmachine.rendering.internal.AdShowListener2
import io.bidmachine.rendering.internal.adform.html.MraidAdController
import io.bidmachine.rendering.internal.adform.video.VideoAdController
import io.bidmachine.rendering.internal.controller.AdElementCallback
import io.bidmachine.rendering.internal.controller.AdElementController
import io.bidmachine.rendering.internal.controller.AdElementManager
import io.bidmachine.rendering.internal.view.PlaceholderView
import io.bidmachine.rendering.model.AdDetails
import io.bidmachine.rendering.model.AdInfo
import io.bidmachine.rendering.model.AdModel
import io.bidmachine.rendering.view.RenderView
import io.bidmachine.util.attach
import io.bidmachine.util.createDefaultParams
import io.bidmachine.util.isAttached
import io.bidmachine.util.prepareOverlay

class FullScreenNotifyTask(
    val type: Int,
    val first: Any,
    val second: Any
) : AdShowListener2 {
    override fun notifyListener() {
        when (type) {
            0 -> (first as FullScreenAd).listener?.j(first, second as AdInfo)
            1 -> (first as FullScreenAd).listener?.p(first, second as AdDetails)
            2 -> {
                val adView = first as AdView2
                val placeholder = second as PlaceholderView
                // The placeholder is attached at most once, but it is prepared and brought to the
                // front on every call.
                if (!placeholder.isAttached(adView)) {
                    placeholder.attach(adView, createDefaultParams(), 2)
                }
                placeholder.prepareOverlay()
                placeholder.bringToFront()
                // Visibility is applied as true and then false, so the controller passes through
                // the visible state and ends hidden.
                placeholder.controller.apply {
                    applyVisibility(true)
                    applyVisibility(false)
                }
            }
            3 -> {
                val controller = first as AdElementController
                val adView = second as AdView2
                // The view is registered under its elementId, and wasShown is set before render
                // and notifyShown run.
                controller.register(adView, adView.elementId)
                adView.wasShown = true
                adView.renderer.render()
                adView.notifyShown()
            }
            4 -> {
                val adController = first as MraidAdController
                val visibilityTarget = second as ViewGroup
                val mraidView = adController.mraidView
                // With no MRAID view nothing is tracked; a null secondary config is skipped, and
                // each tracking call also needs a non-null tracker.
                if (null != mraidView) {
                    mraidView.primaryConfig.let { primaryConfig ->
                        primaryConfig.tracker?.track(
                            primaryConfig.target,
                            visibilityTarget
                        )
                    }
                    mraidView.secondaryConfig.let { secondaryConfig ->
                        secondaryConfig?.let {
                            it.tracker?.track(
                                it.target,
                                visibilityTarget
                            )
                        }
                    }
                }
            }
            5 -> {
                val adController = first as VideoAdController
                val target = second as ViewGroup
                val player = adController.player
                val tracker = adController.viewabilityTracker
                // Tracking needs both a tracker and a player; the player's view is tracked against
                // the given ViewGroup.
                if (tracker != null && player != null) {
                    tracker.track(player.playerView(), target)
                }
            }
            6 -> {
                val manager = first as AdElementManager
                val model = second as AdModel
                // Each manager gets only one placeholder, and later calls keep the existing one; a
                // new placeholder gets a callback bound to the manager and its controller is
                // started immediately.
                if (manager.placeholder == null) {
                    manager.placeholder =
                        PlaceholderView(manager.adContext, model).apply {
                            listener = AdElementCallback(manager)
                            h.d(webView, "load", false)
                            controller.start()
                        }
                }
            }
            else -> (first as RenderView).setBackground(second as Drawable)
        }
    }
}
