/*
 * Pairs a kind number with two untyped values so that many unrelated callbacks can be posted as a
 * single Runnable class. run() switches on kind, casts caller and data to the types that branch
 * needs, and calls a static helper or a method with them. Most branches treat caller as the
 * receiver, but not all: kind 8 casts caller to the Intent and data to the Context, and kind 23
 * passes data before caller. No branch returns a value, so each one acts only through side
 * effects.
 */
package app.lambdas

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.nativeAd.b_2
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.quarono.lib.QuaroNo
import com.google.common.util.concurrent.ListenableFuture
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.d70
import com.inmobi.media.k6_2
import com.inmobi.media.pf0
import com.inmobi.media.qa0
import com.inmobi.media.r3_2
import com.inmobi.media.se0
import com.inmobi.media.t5_2
import com.inmobi.media.td0
import com.inmobi.media.z90

/**
 * Runnable that runs one of several fixed actions, chosen by [kind],
 * on the two captured values [caller] and [data].
 */
class SwitchRunnable(
    val kind: Int,
    val caller: Any?,
    val data: Any?,
) : Runnable {
    override fun run() {
        // Any kind outside 0..28 falls through to the QuaroNo branch, so a new action needs its
        // own number or it replaces that default. The casts run only in run(), so a mismatched
        // caller or data throws on the thread that runs this Runnable, not at construction.
        when (kind) {
            // Kinds 0 to 4 all call an overload of pf0.a with caller as the pf0, and the cast type
            // of data selects the overload. The data stored for each kind must therefore have
            // exactly that type.
            0 -> pf0.a(caller as pf0, data as InMobiAdRequestStatus)
            1 -> pf0.a(caller as pf0, data as k6_2)
            2 -> pf0.a(caller as pf0, data as se0)
            3 -> pf0.a(caller as pf0, data as AdMetaInfo)
            4 -> pf0.a(caller as pf0, data as HashMap<*, *>)
            // Kinds 5 and 6 likewise choose between r3_2.a overloads by the type of data.
            5 -> r3_2.a(caller as r3_2, data as d70)
            6 -> r3_2.a(caller as r3_2, data as se0)
            7 -> t5_2.a(caller as Context, data as t5_2)
            8 -> td0.a(caller as Intent, data as Context)
            9 -> z90.a(caller as qa0, data as Bitmap)
            // Unlike its neighbours, this branch calls c directly on the caller object rather than
            // through a static helper.
            10 -> (caller as ResourcesCompat.FontCallback).c(data as Typeface)
            11 -> {
                caller as DispatchQueue
                data as Runnable
                // Always throws a NullPointerException.
                throw NullPointerException()
            }
            12 -> SimpleBasePlayer.p(caller as SimpleBasePlayer, data as ListenableFuture<*>)
            13 -> NetworkTypeObserver.a(caller as NetworkTypeObserver, data as NetworkTypeObserver.Listener)
            14 -> AudioRendererEventListener.EventDispatcher.l(caller as AudioRendererEventListener.EventDispatcher, data as String)
            15 -> DefaultAudioSink.b(caller as AudioSink.Listener, data as AudioSink.AudioTrackConfig)
            16 -> SphericalGLSurfaceView.b(caller as SphericalGLSurfaceView, data as SurfaceTexture)
            17 -> PlayerView.a(caller as PlayerView, data as Bitmap)
            18 -> {
                caller as MultiInstanceInvalidationClient
                val tables = data as Array<String>
                tables.copyOf()
                // Always throws a NullPointerException.
                throw NullPointerException()
            }
            19 -> {
                val runnable = caller as Runnable
                val executor = data as TransactionExecutor
                // The try/finally makes executor.b() run even when runnable.run() throws, so b is
                // called exactly once each time this branch runs. Any exception from the runnable
                // still propagates after b returns.
                try {
                    runnable.run()
                } finally {
                    executor.b()
                }
            }
            20 -> WorkerWrapper.a(caller as WorkerWrapper, data as ListenableFuture<*>)
            // Here caller is the List and data is the ConstraintTracker, the reverse of the
            // receiver-first pattern used nearby.
            21 -> ConstraintTracker.a(caller as List<*>, data as ConstraintTracker)
            22 -> WorkForegroundRunnable.a(caller as WorkForegroundRunnable, data as SettableFuture<*>)
            23 -> {
                val handler = caller as ActivityHandler
                // ActivityHandler.U takes the sharing settings first and the handler second, so
                // caller and data are passed in swapped order.
                ActivityHandler.U(data as AdjustThirdPartySharing, handler)
            }
            24 -> ActivityHandler.g(caller as ActivityHandler, data as AdjustConfig)
            // data must be a boxed Long; an Integer or any other numeric box fails this cast.
            25 -> AppLovinFullscreenActivity.e(caller as AppLovinFullscreenActivity, data as Long)
            26 -> AppLovinFullscreenActivity.f(caller as AppLovinFullscreenActivity, data as r2_2)
            27 -> b_2.e(caller as b_2, data as AppLovinNativeAdImpl)
            28 -> AppLovinAdapterAdViewListener.a(caller as AppLovinAdapterAdViewListener, data as AppLovinAd)
            else -> QuaroNo.d(caller as QuaroNo.QuaroNoTask, data as Uri)
        }
    }
}
