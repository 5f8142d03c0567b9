/*
 * CallbackRunnable carries up to five untyped arguments plus a case selector, so that one Runnable
 * class can hold many different deferred calls. run() switches on caseIndex, casts each slot to
 * the type that case expects, and either forwards the slots to a static helper or does the work
 * inline. If a slot's type does not match its case, the cast throws inside run on whatever thread
 * executes it. Cases 3, 15, 16 and 17 contain their own logic: a key fetch that wakes a waiting
 * thread, two view builds that report failures through MediaBaseAdapter.notifyLoadFailed, and
 * filling request signals. Any caseIndex outside 0 to 17 runs the InfoCpt.g call.
 */
package tasks

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater

import com.applovin.impl.c3_2
import com.applovin.impl.f1
import com.applovin.impl.g3_2
import com.applovin.impl.l6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.unity.MaxUnityAdManager
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.ChartboostError
import com.chartboost.sdk.impl.x3_2
import com.google.common.util.concurrent.ListenableFuture
import com.ironsource.o5
import com.ironsource.ye
import com.ironsource.zb
import com.mbridge.msdk.config.component.info.InfoCpt
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest

import io.bidmachine.D0_2
import io.bidmachine.G0_2
import io.bidmachine.iab.mraid.MraidView.Builder
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals

import bytes.ByteConversions
import encoding.TextEncoding
import functions.NoArgFunction
import media.player.base.MediaBaseAdapter
import text.CharsetDefaults
import views.ViewTreeCallback

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * The fields are set once and read only in run. Which slots are used, and their types, depend
 * entirely on caseIndex.
 */
class CallbackRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val caseIndex: Int
) : Runnable {

    override fun run() {
        when (caseIndex) {
            // If the future is already done, the result of `third` is handed on through setFuture.
            // Otherwise, a cancelled delegate cancels the future without interrupting it.
            0 -> {
                val future: BaseFuture = first as TaskFuture

                if (future.isDone) {
                    (second as ResultFuture).setFuture(third as ListenableFuture<*>)
                    return
                }

                val delegate = fourth as ListenableFuture<*>
                if (delegate.isCancelled) {
                    val mode = RunStateRef.MODE
                    val notRun = RunState.NOT_RUN
                    val cancelled = RunState.CANCELLED
                    // The compare-and-set lets only the first move from NOT_RUN to CANCELLED issue
                    // the cancel. If another path has already changed the state, nothing happens
                    // here.
                    if ((fifth as RunStateRef).compareAndSet(notRun, cancelled)) {
                        future.cancel(false)
                    }
                }
            }

            // Cases 1, 2 and 4 through 14 only cast their slots and forward them in slot order to
            // one static call.
            1 -> {
                val webView = fourth as WebView
                val uri = fifth as Uri
                com.vungle.ads.internal.ui.x_2.a(
                    first as com.vungle.ads.internal.ui.view.n_2,
                    second as String,
                    third as com.vungle.ads.internal.ui.x_2,
                    webView,
                    uri
                )
            }

            2 -> {
                val callback = fourth as StartCallback
                val error = fifth as ChartboostError
                x3_2.a(first as x3_2, second as String, third as String, callback, error)
            }

            // The waiting thread is expected to hold `lock` and await `condition`. It reads
            // `ref.element` afterwards, which holds the JSON value stored under `kid`, or is left
            // unchanged if the request or the parsing failed.
            3 -> {
                val condition = fifth as Condition
                val url = first as URL
                val ref = second as Ref.ObjectRef<String?>
                val kid = third as String
                val lock: Lock = fourth as ReentrantLock
                val connection = url.openConnection() as HttpURLConnection
                try {
                    try {
                        val bufferedReader =
                            BufferedReader(InputStreamReader(connection.inputStream, CharsetDefaults.DEFAULT))
                        val response = D0_2.q(bufferedReader)
                        // The body has been read completely before the stream is closed. The
                        // reader itself is not closed separately.
                        connection.inputStream.close()
                        val jsonObj = JSONObject(response)
                        ref.element = jsonObj.optString(kid)
                    } catch (e: Exception) {
                        val tag = com.google.android.gms.internal.play_billing.n_2::class.java.name
                        // The fallback text is used only when the exception has no message.
                        Log.d(tag, e.message ?: "Error getting public key")
                    }
                } finally {
                    // Always wake the waiting thread, whether or not the key was read
                    connection.disconnect()
                    // Condition.signal requires the associated lock to be held. The unlock sits in
                    // its own finally so the lock is released even if signal throws.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }

            4 -> {
                val conditionVariable = fifth as ConditionVariable
                val handler = third as Handler
                DefaultAudioSink.a(
                    first as AudioTrack,
                    second as AudioSink.Listener,
                    handler,
                    fourth as AudioSink.AudioTrackConfig,
                    conditionVariable
                )
            }

            5 -> {
                val callback = fourth as NoArgFunction
                val workRequest = fifth as WorkRequest
                WorkerUpdater.a(first as WorkManagerImpl, second as String, third as OperationImpl, callback, workRequest)
            }

            6 -> {
                val observer = fourth as ViewTreeObserver
                val callback = fifth as ViewTreeCallback
                f1.a(first as f1, second as View, third as FrameLayout, observer, callback)
            }

            7 -> {
                l6_2.e(first as l6_2, second as String, third as c3_2, fourth as Activity, fifth as MaxAdFormat)
            }

            8 -> {
                MediationServiceImpl.c(
                    first as MediationServiceImpl,
                    second as g3_2,
                    third as Map<*, *>,
                    fourth as Map<*, *>,
                    fifth as Activity
                )
            }

            9 -> {
                r2_2.f(
                    first as r2_2,
                    second as Lifecycle,
                    third as AppLovinAd,
                    fourth as ViewGroup,
                    fifth as Activity
                )
            }

            10 -> {
                val service = first as EventServiceImpl
                val parameters = third as Map<*, *>
                EventServiceImpl.b(service, second as String, parameters, fourth as Map<*, *>, fifth as Map<*, *>)
            }

            11 -> {
                // Only this case passes a slot, fourth, without casting it.
                MaxUnityAdManager.d(first as MaxUnityAdManager, second as MaxAdFormat, third as String, fourth, fifth as String)
            }

            12 -> {
                MaxUnityAdManager.h(
                    first as MaxUnityAdManager,
                    second as MaxAdFormat,
                    third as String,
                    fourth as String,
                    fifth as Point
                )
            }

            13 -> {
                MaxUnityAdManager.w(
                    first as MaxUnityAdManager,
                    second as MaxAdFormat,
                    third as String,
                    fourth as String,
                    fifth as String
                )
            }

            14 -> {
                val sdkComponent = second as ye
                val context = third as Context
                zb.a.c(first as LevelPlayInitRequest, sdkComponent, context, fourth as o5, fifth as LevelPlayInitListener)
            }

            // Builds a view from adParams and the callback, and stores it in adapter.b before
            // loading the creative markup. The adapter therefore keeps the view even if p throws.
            15 -> {
                val adParams = first as io.bidmachine.ads.networks.mraid.c_2
                val callback = second as io.bidmachine.unified.f
                val adapter = third as io.bidmachine.ads.networks.mraid.a_2
                val context = fourth as Context
                val creativeAdm = fifth as String
                try {
                    val builder = Builder()
                    builder.b = adParams.f_2
                    builder.k = adParams.g
                    builder.e = io.bidmachine.ads.networks.adaptiverendering.c_2(callback, 1)
                    builder.f = adapter.c
                    builder.r = adParams.v(callback)
                    val view = io.bidmachine.iab.mraid.z_2(context, builder)
                    adapter.b = view
                    view.p(creativeAdm)
                } catch (t: Throwable) {
                    // Any Throwable is logged and reported as a load failure. The callback must
                    // also be a MediaBaseAdapter, otherwise the cast here throws from inside the
                    // catch.
                    io.bidmachine.core.a_2.i(t)
                    val error = io.bidmachine.utils.a_2.e("Exception loading MRAID banner object", t)
                    (callback as MediaBaseAdapter).notifyLoadFailed(error)
                }
            }

            // The MRAID object gets its `f` before builder.e is copied from its `d`, and the view
            // is stored in both mraidAd.e and fullscreenAd.c before the markup loads.
            16 -> {
                val fullscreenAd = first as io.bidmachine.ads.networks.gam.e
                val adParams = second as io.bidmachine.ads.networks.mraid.c_2
                val context = third as Context
                val callback = fourth as io.bidmachine.unified.h
                val creativeAdm = fifth as String
                try {
                    val mraidAd = io.bidmachine.iab.mraid.p_2()
                    val builder = Builder(2)
                    builder.b = adParams.f_2
                    builder.k = adParams.g
                    builder.l = adParams.h
                    builder.n = adParams.d
                    mraidAd.f = com.google.firebase.auth.m_2(context, callback, fullscreenAd.d as io.bidmachine.internal.N_2)
                    builder.o = adParams.i
                    builder.p = adParams.j
                    builder.m = adParams.l
                    builder.d = adParams.k
                    builder.g = adParams.m
                    builder.h = adParams.n
                    builder.j = adParams.o
                    builder.f = fullscreenAd.d as io.bidmachine.internal.N_2
                    builder.q = true
                    builder.r = adParams.v(callback)
                    builder.e = mraidAd.d
                    val view = io.bidmachine.iab.mraid.z_2(context, builder)
                    mraidAd.e = view
                    fullscreenAd.c = mraidAd
                    view.p(creativeAdm)
                } catch (t: Throwable) {
                    // Failures are handled as in case 15, with the fullscreen message, and they
                    // need the same MediaBaseAdapter cast on the callback.
                    io.bidmachine.core.a_2.i(t)
                    val error = io.bidmachine.utils.a_2.e("Exception loading MRAID fullscreen object", t)
                    (callback as MediaBaseAdapter).notifyLoadFailed(error)
                }
            }

            // Calls w_2.b(source.a) before reading w_2.a(source.a). The signals field is filled
            // with the encoded output of signalProcessor.a applied to that value's bytes.
            17 -> {
                val source = first as G0_2
                val requestBuilder = second as InitRequest.Builder
                val signalsBuilder = third as MaskedSignals.Builder
                val signalProcessor = fourth as io.bidmachine.internal.W
                val sdkState = fifth as io.bidmachine.z0_2
                io.bidmachine.w_2.b(source.a)
                // The plain advertising id is replaced by zeros; only the processed value is sent
                requestBuilder.setIfa("00000000-0000-0000-0000-000000000000")
                signalsBuilder.setIfa(TextEncoding.encode(signalProcessor.a(ByteConversions.fromString(io.bidmachine.w_2.a(source.a)))))
                val keyValue = sdkState.n_3.b as String?
                if (!TextUtils.isEmpty(keyValue)) {
                    signalsBuilder.setIfv(TextEncoding.encode(signalProcessor.a(ByteConversions.fromString(keyValue))))
                }
            }

            else -> {
                // Reached for 18 and for any other value not listed, including negatives.
                InfoCpt.g(
                    first as InfoCpt,
                    second as com.mbridge.msdk.config.component.info.model.a_2,
                    third as AtomicBoolean,
                    fourth as io.bidmachine.C_2,
                    fifth as com.mbridge.msdk.config.component.base.b_2
                )
            }
        }
    }
}
