/*
 * Packs an integer opcode with a target object and an argument, so that one Runnable class can
 * carry many different deferred callbacks to an executor or handler. The constructor stores the
 * three values in public fields. Later, run() switches on the opcode, casts target and argument to
 * the types that branch expects, and either forwards them to a static helper or does the work
 * inline. Opcodes 4, 6, 10, 15 and 20 hold the longest inline logic: queuing app events with a
 * flush rule, reporting which kits are present, applying a playback-info update, pre-acquiring a
 * DRM session, and applying a seek map. If the opcode and the real types of target and argument do
 * not match, the error shows up as a ClassCastException when run() executes, not at construction.
 */
package com.quarono.lib

import concurrent.PendingResult
import shield.CrashShield

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.e
import com.facebook.appevents.j
import com.facebook.appevents.k
import com.facebook.appevents.n_2
import com.facebook.appevents.z_2
import com.facebook.login.x_2
import com.gameanalytics.sdk.utilities.TaskRunner
import com.google.android.exoplayer2.D_2
import com.google.android.exoplayer2.E_2
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.`ExoPlayerImplInternal$PlaybackInfoUpdate`
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.M
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.drm.h
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.l0_2
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.source.K_2
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore

import java.io.IOException
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * The parameter const becomes opcode, obj becomes target and arg becomes argument, and nothing is
 * checked, so any combination can be constructed.
 */
class CallbackDispatcher(const: Int, obj: Any?, arg: Any?) : Runnable {
    /**
     * Second operand of the branch; opcode 9 passes it on without a cast, and opcode 27 accepts
     * null because it casts to a nullable Map.
     */
    @JvmField
    val argument: Any? = arg

    /**
     * Selects the branch in run(); every value outside 0 through 28 falls to the else branch,
     * which expects a CrashlyticsCore target and a String argument.
     */
    @JvmField
    val opcode: Int = const

    /**
     * First operand of the branch; opcode 11 never reads it, while opcodes 10, 15 and 20 read and
     * write fields on it directly.
     */
    @JvmField
    val target: Any? = obj
    /**
     * Runs on whatever thread the Runnable was posted to; the casts sit outside any try block, so
     * a wrong pairing throws out of run() even in the guarded branches.
     */
    override fun run() {
        when (this.opcode) {
            0 -> {
                QuaroNo.resolveAppLinkData((this.target as QuaroNo.QuaroNoTask), (this.argument as Intent))
            }
            1 -> {
                AccessTokenManager.e(
                    (this.target as AccessTokenManager),
                    (this.argument as AccessToken.AccessTokenRefreshCallback)
                )
            }
            2 -> {
                GraphRequest.Companion.a((this.target as ArrayList<*>), (this.argument as GraphRequestBatch))
            }
            3 -> {
                ProgressOutputStream.a((this.target as GraphRequestBatch.OnProgressCallback), (this.argument as ProgressOutputStream))
            }
            4 -> {
                val accessTokenAppId = this.target as com.facebook.appevents.b_2
                val event = this.argument as e
                // The whole branch is skipped once CrashShield reports the j class as crashing,
                // and any Throwable from inside the try goes to CrashShield instead of escaping
                // run().
                if (!CrashShield.isCrashing(j::class.java)) {
                    try {
                        val collection = j.a
                        // The event is appended while holding the lock on the shared collection
                        // j.a, so concurrent producers do not interleave on the per-app state; if
                        // d() gives no state for this app id, the event is dropped.
                        synchronized(collection) {
                            val state = collection.d(accessTokenAppId)
                            state?.a(event)
                        }
                        // Flush right away once too many events are pending, else schedule a delayed flush
                        if (n_2.d() != 2 && j.a.c() > 100) {
                            // Reached only when n_2.d() is not 2 and more than 100 events are
                            // pending, e.g. 101. The pending count is read after the lock has been
                            // released.
                            j.d(5)
                        } else if (j.c == null) {
                            // A delayed flush is scheduled only if j.c holds none, so the events
                            // that arrive before that task runs share a single 15-second timer.
                            j.c =
                                j.b.schedule(j.d, 15, TimeUnit.SECONDS)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(j::class.java, th)
                    }
                }
            }
            5 -> {
                val accessTokenAppId = this.target as com.facebook.appevents.b_2
                val eventsState = this.argument as z_2
                if (!CrashShield.isCrashing(j::class.java)) {
                    try {
                        // Uses the same CrashShield guard as opcode 4 and delegates all the work
                        // to k.G.
                        k.G(accessTokenAppId, eventsState)
                    } catch (th2: Throwable) {
                        CrashShield.handleThrowable(j::class.java, th2)
                    }
                }
            }

            6 -> {
                val context = this.target as Context
                val logger = this.argument as com.facebook.appevents.o_2
                val bundle = Bundle()
                // kitsBinary and kitEvents are parallel arrays: the class name at index i decides
                // both whether event name i goes into the bundle and whether bit i is set.
                val kitsBinary = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val kitEvents = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // One bit per kit class found on the classpath
                var bitmask = 0
                // Example: if only the first two classes load, the bundle holds core_lib_included
                // and login_lib_included set to 1, and bitmask is 1 + 2 = 3.
                for (index in kitsBinary.indices) {
                    val packageName = kitsBinary[index]
                    val eventName = kitEvents[index]
                    try {
                        // Class.forName is used only to test whether the class is present; a
                        // ClassNotFoundException simply leaves that kit's bit and bundle entry
                        // unset.
                        Class.forName(packageName)
                        bundle.putInt(eventName, 1)
                        bitmask += 1 shl index
                    } catch (ignored: ClassNotFoundException) {
                    }
                }
                // Mode 0 is Context.MODE_PRIVATE.
                val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The event is logged only when the mask differs from the stored one, so later
                // runs with the same kits log nothing; apply() saves the new mask asynchronously.
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.h(bundle, "fb_sdk_initialize")
                }
            }
            7 -> {
                val loginLogger = this.target as x_2
                val bundle2 = this.argument as Bundle
                // Guarded the same way as opcode 4, but against the x_2 class.
                if (!CrashShield.isCrashing(x_2::class.java)) {
                    try {
                        loginLogger.a(bundle2, "fb_mobile_login_heartbeat")
                    } catch (th3: Throwable) {
                        CrashShield.handleThrowable(x_2::class.java, th3)
                    }
                }
            }
            8 ->  TaskRunner.a((this.target as Callable<Any?>), (this.argument  as TaskRunner.Callback<Any?>))
            9 ->  TaskRunner.b((this.target as TaskRunner.Callback<Any?>), this.argument)
            10 -> {
                val player = this.target as E_2
                val playbackInfoUpdate = this.argument as `ExoPlayerImplInternal$PlaybackInfoUpdate`
                // operationAcks is subtracted from the pending counter G. The reasons are recorded
                // on every update, but player.w is called only once G reaches zero.
                player.G -=
                    playbackInfoUpdate.operationAcks
                val positionDiscontinuity = playbackInfoUpdate.positionDiscontinuity
                // Keeps this initial value unless a discontinuity is actually reported; opcode 20
                // uses the same constant.
                var discontinuityPositionUs = -9223372036854775807L
                if (positionDiscontinuity) {
                    player.H =
                        playbackInfoUpdate.discontinuityReason
                    player.I = true
                }
                if (playbackInfoUpdate.hasPlayWhenReadyChangeReason) {
                    player.J =
                        playbackInfoUpdate.playWhenReadyChangeReason
                }
                if (player.G == 0) {
                    val playerInfo = playbackInfoUpdate.playbackInfo
                    val timeline = playerInfo.a
                    // When the previous timeline in u0 was non-empty and the new one is empty, v0
                    // and w0 are reset to -1 and 0.
                    if (!player.u0.a.isEmpty() && timeline.isEmpty()) {
                        player.v0 = -1
                        player.w0 = 0
                    }
                    if (!timeline.isEmpty()) {
                        // Each sub-timeline in l0_2.f is assigned by index to the matching entry
                        // in player.n; checkState fails if the two counts differ.
                        val list: List<*> = Arrays.asList(*(timeline as l0_2).f)
                        Assertions.checkState(list.size == player.n.size)
                        for (i in list.indices) {
                            (player.n[i] as D_2).b =
                                list[i] as Timeline
                        }
                    }
                    var reportDiscontinuity: Boolean
                    if (player.I) {
                        if (!playbackInfoUpdate.playbackInfo.b.equals(player.u0.b) || playbackInfoUpdate.playbackInfo.d != player.u0.r) {
                            reportDiscontinuity = true
                        } else {
                            reportDiscontinuity = false
                        }
                        if (reportDiscontinuity) {
                            if (!timeline.isEmpty() && !playbackInfoUpdate.playbackInfo.b.isAd()) {
                                val periodId = playbackInfoUpdate.playbackInfo.b
                                timeline.getPeriodByUid(periodId.periodUid, player.m)
                                // getPeriodByUid fills player.m. For a non-ad period the position
                                // is offset by positionInWindowUs, e.g. 2,000,000 + 500,000 =
                                // 2,500,000; ads and empty timelines use d unchanged.
                                val positionUs = player.m.positionInWindowUs + playbackInfoUpdate.playbackInfo.d
                                discontinuityPositionUs = positionUs
                            } else {
                                discontinuityPositionUs = playbackInfoUpdate.playbackInfo.d
                            }
                        }
                    } else {
                        reportDiscontinuity = false
                    }
                    player.I = false
                    player.w(
                        playbackInfoUpdate.playbackInfo,
                        1,
                        player.J,
                        false,
                        reportDiscontinuity,
                        player.H,
                        discontinuityPositionUs,
                        -1,
                        false
                    )
                }
            }
            11 -> {
                val playerMessage = this.argument as PlayerMessage
                try {
                    // A failure is logged and rethrown unchecked, so it ends run() with an
                    // exception instead of being swallowed.
                    M.b(playerMessage)
                } catch (e2: ExoPlaybackException) {
                    Log.e(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e2
                    )
                    throw RuntimeException(e2)
                }
            }
            12 -> {
                SimpleBasePlayer.z(this.target as SimpleBasePlayer, ((this.argument as ListenableFuture<*>)))
            }
            13 -> {
                AudioRendererEventListener.EventDispatcher.c(
                    (this.target as AudioRendererEventListener.EventDispatcher),
                    (this.argument as String)
                )
            }
            14 -> {
                DefaultAudioSink.a(
                    (this.target as AudioTrack),
                    ((this.argument as ConditionVariable))
                )
            }
            15 -> {
                val hVar = this.target as h
                val drmSessionManager = hVar.e
                // A session is acquired only while the manager has outstanding prepare calls and
                // the d flag is false; otherwise nothing happens and the Format argument is never
                // cast.
                if (drmSessionManager.prepareCallsCount != 0 && !hVar.d) {
                    val looper =
                        Assertions.checkNotNull(drmSessionManager.playbackLooper)
                    val format = this.argument as Format
                    hVar.c = drmSessionManager.acquireSession(
                        looper,
                        hVar.b,
                        format,
                        false
                    )
                    // The holder is registered only after its session has been stored in c.
                    drmSessionManager.preacquiredSessionReferences.add(hVar)
                }
            }
            16 -> {
                OfflineLicenseHelper.d(
                    this.target as OfflineLicenseHelper,
                    (this.argument as PendingResult)
                )
            }
            17 -> {
                DownloadHelper.c(this.target as DownloadHelper, (this.argument as IOException))
            }
            18 -> {
                DownloadHelper.f(this.target as DownloadHelper, (this.argument as DownloadHelper.Callback))
            }
            19 -> {
                // The downloads list is read when run() executes, so it reflects the state at that
                // moment rather than at construction.
                val list = (this.target as com.google.android.exoplayer2.offline.o_2).b.getCurrentDownloads()
                (this.argument as DownloadService).notifyDownloads(list)
            }
            20 -> {
                val z5: Boolean
                val period = this.target as K_2
                val icyHeaders: IcyHeaders? = period.s
                val seekMap = this.argument as SeekMap
                // When ICY headers are present, an unseekable map replaces the given one, but the
                // duration and isSeekable below still come from the original seekMap argument.
                period.z = if (icyHeaders == null) seekMap else SeekMap.Unseekable(
                    -9223372036854775807L
                )
                period.A = seekMap.getDurationUs()
                // B, the live flag, is true only when G is false and the duration equals the
                // constant above; C then becomes 7 for live and 1 otherwise.
                if (!period.G && seekMap.getDurationUs() == -9223372036854775807L) {
                    z5 = true
                } else {
                    z5 = false
                }
                period.B = z5
                period.C = if (z5) 7 else 1
                val duration = period.A
                val isSeekable = seekMap.isSeekable()
                val isLive = period.B
                period.h.onSourceInfoRefreshed(duration, isSeekable, isLive)
                // e() runs only while w is false.
                if (!period.w) {
                    period.e()
                }
            }
            21 -> {
                NetworkTypeObserver.a(
                    (this.target as NetworkTypeObserver),
                    (this.argument as NetworkTypeObserver.Listener)
                )
            }
            22 -> {
                VideoRendererEventListener.EventDispatcher.f(
                    (this.target as VideoRendererEventListener.EventDispatcher),
                    (this.argument as VideoSize)
                )
            }
            23 -> {
                VideoRendererEventListener.EventDispatcher.j(
                    (this.target as VideoRendererEventListener.EventDispatcher),
                    (this.argument as String)
                )
            }
            24 -> {
                VideoRendererEventListener.EventDispatcher.b(
                    (this.target as VideoRendererEventListener.EventDispatcher),
                    (this.argument as Exception)
                )
            }
            25 -> {
                SphericalGLSurfaceView.b(
                    (this.target as SphericalGLSurfaceView),
                    (this.argument as SurfaceTexture)
                )
            }
            26 -> {
                (this.target as CrashlyticsController).c((this.argument as String), false)
            }
            27 -> {
                CrashlyticsCore.h(
                    (this.target as CrashlyticsCore),
                    (this.argument as Map<*, *>?)
                )
            }
            28 -> {
                CrashlyticsCore.c(
                    (this.target as CrashlyticsCore),
                    (this.argument as Throwable)
                )
            }
            else -> {
                CrashlyticsCore.d((this.target as CrashlyticsCore), (this.argument as String))
            }
        }
    }
}
