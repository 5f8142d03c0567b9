/*
 * An AdShowListener2 whose type picks the work: 0 forwards a placement and render model to the
 * FullScreenAd's listener, and any other value moves an AdView2 into ExpandActivity. On the expand
 * path it saves where the view sat in its parent, registers the view in AdViewRegistry under its
 * identity string, and starts the activity with that string as the "ad_view_tag" extra. If any of
 * these steps throws, the registry entry is removed, and the view is detached and passed to a
 * fallback task.
 */
package io.bidmachine.rendering.ad.fullscreen

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

import intents.IntentFactory
import io.bidmachine.DeferredAction
import io.bidmachine.media3.exoplayer.mediacodec.s_2
import io.bidmachine.rendering.ad.view.AdView2
import io.bidmachine.rendering.ad.view.AdViewFallbackTask
import io.bidmachine.rendering.ad.view.AdViewRegistry
import io.bidmachine.rendering.ad.view.ExpandActivity
import io.bidmachine.rendering.ad.view.ViewRecord
import io.bidmachine.rendering.internal.AdShowListener2
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.bidmachine.rendering.model.RenderModel
import io.bidmachine.util.AdPlacement

import java.lang.ref.WeakReference

/**
 * What arg1, arg2 and arg3 mean depends on type. For 0 they are FullScreenAd, AdPlacement and
 * RenderModel; otherwise they are AdView2, s_2 and CompletionCallback. A mismatched pairing throws
 * ClassCastException at the cast.
 */
class FullScreenActivityTask(
    val type: Int,
    val arg1: Any,
    val arg2: Any,
    val arg3: Any
) : AdShowListener2 {
    override fun notifyListener() {
        when (type) {
            0 -> (arg1 as FullScreenAd).listener?.n(
                arg1,
                arg2 as AdPlacement,
                arg3 as RenderModel
            )
            else -> {
                val recallHelper = arg2 as s_2
                val adView = arg1 as AdView2
                val callback = arg3 as CompletionCallback
                val savedState = adView.savedState
                val parent = adView.parent as? ViewGroup
                // Parent (held weakly), layout params and child index are saved only when the view
                // has a ViewGroup parent; a detached view leaves savedState untouched.
                if (null != parent) {
                    savedState.payload = WeakReference(parent)
                    savedState.extra = adView.layoutParams
                    savedState.index = parent.indexOfChild(adView)
                }
                AdViewRegistry.views.let {
                    // The record stores the same tag that goes into the intent extra, together
                    // with the helper and callback, and is keyed by the view itself.
                    try {
                        val tag = adView.adIdentity.toString()
                        it[adView] = ViewRecord(tag, recallHelper, callback)
                        val context = adView.context
                        val intent = IntentFactory.create(
                            adView.context,
                            ExpandActivity::class.java
                        ).putExtra("ad_view_tag", tag)
                        safeStartActivity(context, intent)
                    } catch (ignored: Throwable) {
                        // Errors during cleanup are swallowed as well, so a failure to launch or
                        // clean up never leaves this method.
                        try {
                            it.remove(adView)
                            val fallback = DeferredAction(AdViewFallbackTask(adView, true, callback, 0))
                            adView.host.detach(adView)
                            fallback.invoke()
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
        }
    }

    companion object {
        // Reports the click to SafeDK brand safety before launching the activity
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "io.bidmachine")
            context.startActivity(intent)
        }
    }
}
