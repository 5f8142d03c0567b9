/*
 * Packages a deferred call that carries one integer. The object holds a kind, an untyped target
 * and payload, and an Int; run() casts target and payload to the types that kind expects and
 * forwards them together with the Int. Branches cover image, media listener, activity-result and
 * ad SDK callbacks, plus a subscription purchase query guarded by CrashShield. The last branch
 * walks a copy-on-write set of holders and notifies each active one directly. Casts are unchecked
 * until run(), so a mismatched kind and payload fails with a ClassCastException only then.
 */
package app.task

import app.billing.BillingClientWrapper
import app.billing.IapLogger
import app.billing.ProductType
import app.billing.PurchaseLogTask
import app.safety.CrashShield
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.util.Pair
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.exoplayer2.a0_2
import com.google.android.exoplayer2.source.MediaSource
import com.inmobi.media.d70
import com.inmobi.media.lo
import com.inmobi.media.p6
import com.ironsource.F2_2
import com.ironsource.ac
import com.unity3d.ads.InitializationListener
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.util.i
import com.vungle.ads.internal.util.j
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.internal.G_2

/** Runs one of several deferred calls, selected by [kind]. */
class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 14 uses the final else branch.
     */
    val kind: Int
    val target: Any
    /**
     * Integer passed through to the selected call, such as the request code for activity results;
     * in the last branch, -1 marks it as absent.
     */
    val arg: Int
    val payload: Any

    /**
     * Both constructors fill the same four fields and differ only in whether the Int precedes or
     * follows payload, giving the distinct signatures (Any, Int, Any, Int) and (Any, Any, Int,
     * Int).
     */
    constructor(target: Any, arg: Int, payload: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.payload = payload
    }

    constructor(target: Any, payload: Any, arg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.arg = arg
    }

    @Override
    override fun run() {
        when (kind) {
            0 -> i.a((target as j), (payload as Bitmap), arg)
            1 -> {
                val wrapperRef = target as G_2
                val context = payload as Context
                // Skipped entirely when CrashShield has flagged IapLogger; any failure, including
                // a b value that is not a BillingClientWrapper, is reported against IapLogger.
                if (!CrashShield.isObjectCrashing(IapLogger::class.java)) {
                    try {
                        (wrapperRef.b as BillingClientWrapper).queryPurchases(
                            ProductType.SUBS,
                            PurchaseLogTask(arg, context, 1)
                        )
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(IapLogger::class.java, e)
                    }
                }
            }

            // Kinds 2 and 3 swap roles: kind 2 passes the d70 first, while kind 3 passes the p6
            // first.
            2 -> lo.a((target as d70), (payload as lo), arg)
            3 -> p6.a((target as p6), (payload as d70), arg)
            4 -> {
                val registry = target as ActivityResultRegistry
                // Delivers a result the contract produced without launching anything, under
                // request code arg.
                val result = (payload as ActivityResultContract.SynchronousResult<*>).value
                registry.dispatchResult(arg, result)
            }

            5 -> {
                val registry = target as ActivityResultRegistry
                val exception = payload as IntentSender.SendIntentException
                // Reports a failed IntentSender launch as result code 0, which equals
                // Activity.RESULT_CANCELED, with the exception carried in the contract's
                // SEND_INTENT_EXCEPTION extra.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.dispatchResult(arg, 0, intent)
            }

            // Kinds 6 and 12 do the same job for the media3 and ExoPlayer listener sets, handing
            // the set, arg and the event to a static helper.
            6 -> ListenerSet.a((target as CopyOnWriteArraySet<*>), arg, (payload as ListenerSet.Event<*>))
            7 -> DrmSessionEventListener.EventDispatcher.c(
                (target as DrmSessionEventListener.EventDispatcher),
                (payload as DrmSessionEventListener),
                arg
            )

            8 -> (target as DeviceProfileWriter).b.a(arg, payload as Serializable)
            9 -> MaxAdPlacer.b(
                (target as MaxAdPlacer),
                arg,
                (payload as Collection<*>)
            )

            10 -> {
                val listener = (target as a0_2).c.h
                val pair = payload as Pair<*, *>
                // The pair's first element goes in as the window index and its second as the media
                // period id, while arg is passed as the session state.
                listener.onDrmSessionAcquired(
                    (pair.first as Int),
                    (pair.second as MediaSource.MediaPeriodId),
                    arg
                )
            }

            11 -> com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher.d(
                (target as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher),
                (payload as com.google.android.exoplayer2.drm.DrmSessionEventListener),
                arg
            )

            12 -> com.google.android.exoplayer2.util.ListenerSet.a(
                (target as CopyOnWriteArraySet<*>),
                arg,
                (payload as com.google.android.exoplayer2.util.ListenerSet.Event<*>)
            )

            13 -> ac.a.d((target as F2_2), arg, (payload as String))
            14 -> SdkProperties.d((target as InitializationListener), arg, (payload as String))
            else -> {
                @Suppress("UNCHECKED_CAST")
                val holders = target as CopyOnWriteArraySet<io.bidmachine.media3.common.util.j>
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // during a callback neither disturb this loop nor throw
                // ConcurrentModificationException.
                for (holder in holders) {
                    // Holders whose d is set are skipped entirely: nothing is recorded for them
                    // and the payload is not invoked.
                    if (!holder.d) {
                        // -1 means there is no integer to hand to holder.b; any other value, zero
                        // included, is passed on.
                        if (arg != -1) {
                            holder.b.a(arg)
                        }
                        // c is set before the payload runs, so it is already true even if the
                        // invocation throws.
                        holder.c = true
                        (payload as io.bidmachine.media3.common.util.h).invoke(holder.a)
                    }
                }
            }
        }
    }
}
