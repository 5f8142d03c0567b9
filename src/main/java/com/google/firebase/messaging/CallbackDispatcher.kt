/*
 * Wraps a deferred call in a Runnable. caseId picks one of 29 numbered branches (0–28), and every
 * other value goes to the final branch. Each branch casts target and argument to the types it
 * needs and forwards them to a static helper or to a method on the target. The three fields are
 * set at construction and read only in run, so instances share no state. A caller must pair each
 * caseId with objects of the matching types, because a mismatch only shows up as a
 * ClassCastException when run executes.
 */
package com.google.firebase.messaging

import T2.S0

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.G5_2
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.mbridge.msdk.config.component.asy.AsyCpt
import com.mbridge.msdk.config.component.cal.CalCpt
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.tiktok.appevents.TTAppEventLogger
import com.unity.androidnotifications.UnityNotificationManager
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.core.properties.SdkProperties

import io.bidmachine.AdRequest
import io.bidmachine.SessionManager
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.RequestExtension
import io.bidmachine.protobuf.Waterfall

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

import net.pubnative.lite.sdk.analytics.ReportingController
import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker

/** Runs one of several deferred callbacks, selected by [caseId], on [target] with [argument]. */
class CallbackDispatcher(
    @JvmField val caseId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    /**
     * run does no work of its own; all behaviour lives in the branch that caseId selects. Only
     * branch 1, branch 24 and the try block of branch 25 catch anything, so failures in every
     * other branch propagate out of run.
     */
    override fun run() {
        when (caseId) {
            0 -> (target as S0).a(argument as Intent)
            1 -> {
                val callback = target as t_2
                val callback_ = argument as TaskCompletionSource<Any>
                try {
                    // The value returned by t_2.d completes the task. An Exception thrown by d
                    // fails the task instead of escaping run, so anything waiting on the task is
                    // released either way.
                    callback_.setResult(callback.d())
                } catch (exception: Exception) {
                    callback_.setException(exception)
                }
            }
            2 -> {
                val callback = target as Runnable
                val callback_ = argument as CountDownLatch
                IronSourceThreadManager.o(callback, callback_)
            }
            3 -> com.ironsource.sdk.controller.v_2.e(
                target as com.ironsource.sdk.controller.v_2,
                argument as String,
            )
            4 -> AsyCpt.g(target as AsyCpt, argument as com.mbridge.msdk.config.component.base.b_2)
            5 -> {
                val callback = target as Context
                val callback_ = argument as com.mbridge.msdk.tracker.e
                com.mbridge.msdk.config.component.common.metrics.a_2.c(callback, callback_)
            }
            6 -> VCCpt.i(target as VCCpt, argument as String)
            7 -> {
                val callback = target as com.mbridge.msdk.config.manager.callback.a_2
                val callback_ = argument as HashMap<String, Any>
                com.mbridge.msdk.config.manager.a_2.h(callback, callback_)
            }
            // Here argument is the ad unit id as a plain String, unlike branch 9 where it is a
            // MolocoAdError; the failure message is fixed text.
            8 ->
                (target as MolocoUnityShowCallback).onAdShowFailed(
                    argument as String,
                    "Ad cannot be shown as it was not loaded",
                )
            // The error's adUnitId fills the first parameter and its toString text the second;
            // after the first cast Kotlin smart-casts argument, so the second use needs no cast.
            9 -> {
                (target as MolocoUnityShowCallback).onAdShowFailed(
                    (argument as MolocoAdError).adUnitId,
                    argument.toString(),
                )
            }
            10 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.A_2.a(
                target as View,
                argument as B6.a_2,
            )
            11 -> {
                // The bare casts smart-cast target and argument for the call below and throw
                // ClassCastException right away if the types differ.
                target as TTAppEventLogger
                argument as TTAppEventLogger.FlushReason
                TTAppEventLogger.i(target, argument)
            }
            // argument is cast to Int?, so a null argument is passed through as null instead of
            // failing the cast.
            12 -> UnityNotificationManager.a(target as UnityNotificationManager, argument as Int?)
            13 -> InlineStoreActivity.b(target as Map<String, Any?>, argument as G5_2)
            14 -> UnityAdsImplementation.b(target as IUnityAdsLoadListener, argument as String)
            15 -> {
                val target_ = target as InitializationListener
                val error_ = argument as String
                SdkProperties.c(target_, error_)
            }
            16 -> {
                val target_ = target as IUnityAdsInitializationListener
                val error_ = argument as String
                SdkProperties.b(target_, error_)
            }
            17 -> LevelPlayNativeAd.e(target as LevelPlayNativeAd, argument as IronSourceError)
            18 -> {
                target as com.fyber.inneractive.sdk.flow.promo.ignite.controller.m_2
                target.e(argument as String)
            }
            19 -> {
                // This local val shadows the constructor property target for the rest of the
                // branch.
                val target = target as com.mbridge.msdk.config.manager.callback.c_2
                val argument_ = argument as HashMap<String, Any>
                CalCpt.g(target, argument_)
            }
            20 -> ReportingController.b(target as ReportingController, argument as ReportingEvent)
            21 -> ReportingController.a(target as ReportingController, argument as ReportingTracker)
            22 -> AdRequest.b(target as io.bidmachine.z0_2, argument as RequestExtension.Builder)
            23 -> SessionManager.a(target as SessionManager, argument as Context)
            24 -> {
                val callback = target as io.bidmachine.ads.networks.adaptiverendering.measurer.d
                val callback_ = argument as ViewGroup
                try {
                    // The view is registered only when field f holds a session; when f is null the
                    // branch does nothing. Any Throwable thrown inside the try goes to a_2.i and
                    // does not leave run.
                    val adSession = callback.f
                    if (adSession != null) {
                        adSession.registerAdView(callback_)
                        io.bidmachine.core.a_2.c(callback.b, "registerView")
                    }
                } catch (throwable: Throwable) {
                    io.bidmachine.core.a_2.i(throwable)
                }
            }
            // The early check skips this ad unit when an earlier result for key e already bids at
            // least as much and the count from g.b(e) has reached threshold n. Otherwise the unit
            // is loaded.
            25 -> {
                val callback = target as io.bidmachine.ads.networks.gam_dynamic.C_2
                val callback_ = argument as Waterfall.Configuration.AdUnit
                val gamWaterfallId = callback.k
                val waterfallResult = callback.g.a(callback.e)
                // Example: a unit priced 1.5 against a stored result priced 2.0 passes the price
                // test and is skipped only if g.b(e) >= n. A unit priced 2.5 fails the test and
                // goes on to load.
                if (waterfallResult != null && callback_.price <= waterfallResult.d.price) {
                    if (callback.g.b(callback.e) >= callback.n) {
                        io.bidmachine.core.a_2.b(
                            callback.b_4,
                            io.bidmachine.ads.networks.gam_dynamic.A_2(callback, 2),
                        )
                        // The current unit and every unit still waiting in queue l are reported as
                        // skipped, then d() runs and the branch returns without creating an ad.
                        callback.a(callback_, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                        (callback.l as ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>).forEach {
                            callback.a(it, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                        }
                        callback.d()
                        return
                    }
                }

                // A null from creation and any Throwable raised while loading end the same way:
                // the unit is reported as skipped with an error and c(null) is called.
                try {
                    val gamInternalAd = callback.f.a(
                        callback.d,
                        callback.j_2,
                        callback.e,
                        callback_,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f(
                            callback,
                            14,
                        ),
                    )
                    if (gamInternalAd == null) {
                        io.bidmachine.core.a_2.b(
                            callback.b_4,
                            io.bidmachine.ads.networks.gam_dynamic.A_2(callback, 3),
                        )
                        callback.a(
                            callback_,
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            null,
                            io.bidmachine.utils.a_2.c("Can't create InternalAd"),
                        )
                        callback.c(null)
                    } else {
                        val params = gamInternalAd.g_3
                        // The two ids are added to the ad's params only when gamWaterfallId is
                        // non-empty; TextUtils.isEmpty also treats null as empty.
                        if (!TextUtils.isEmpty(gamWaterfallId)) {
                            params.put("gam_waterfall_id", gamWaterfallId)
                            params.put("gam_ad_unit_id", callback_.adUnitId)
                        }
                        val context = callback.c
                        val adapterListener =
                            io.bidmachine.ads.networks.gam_dynamic.B_2(callback)
                        val internalAd = io.bidmachine.ads.networks.gam_dynamic.c_2(gamInternalAd, 1)
                        // c_2(gamInternalAd, 1) is registered through a_2.b on the ad's field a
                        // before the load task is queued.
                        io.bidmachine.core.a_2.b(gamInternalAd.a, internalAd)
                        run {
                            val ContextObject = context.applicationContext
                            // The load task C_2(6, …) gets the application context derived from c
                            // and the B_2 listener, and is passed to j.l rather than run inline.
                            io.bidmachine.core.j.l(
                                io.bidmachine.C_2(
                                    6,
                                    gamInternalAd,
                                    ContextObject,
                                    adapterListener,
                                ),
                            )
                        }
                        // AdUnitLoadStart is tracked once the load has been handed off, not when
                        // it finishes.
                        callback.e(
                            TrackEventType.AdUnitLoadStart,
                            gamInternalAd.d,
                            gamInternalAd,
                            null,
                        )
                    }
                } catch (throwable: Throwable) {
                    io.bidmachine.core.a_2.i(throwable)
                    callback.a(
                        callback_,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null,
                        io.bidmachine.utils.a_2.e("Exception loading InternalAd object", throwable),
                    )
                    callback.c(null)
                }
            }
            26 -> {
                // The load error's code and message are wrapped together with a_2.p and reported
                // through listener d as a failure for the ad held in field c.
                val callback = target as com.google.ads.mediation.e
                (callback.d as io.bidmachine.ads.networks.gam_dynamic.B_2).a(
                    callback.c as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.d,
                    io.bidmachine.utils.a_2(
                        io.bidmachine.utils.a_2.p,
                        (argument as LoadAdError).getCode(),
                        argument.message,
                    ),
                )
            }
            27 -> {
                val callback = target as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2
                // The AdValue is converted by k.b before h on field a receives it.
                callback.a.h(
                    io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.k.b(
                        argument as AdValue,
                    ),
                )
            }
            28 -> {
                val callback = target as io.bidmachine.ads.networks.gam.versions.v21_0_0.f
                // The nullable cast accepts a null ad. In that case waterfallResult stays null,
                // and null is still passed to both controller.e and B_2.b below.
                val interstitialAd: InterstitialAd? = argument as AdManagerInterstitialAd?
                val waterfallResult =
                    if (interstitialAd == null) {
                        null
                    } else {
                        // For a present ad, the result pairs the value k.c reads from it through a
                        // fixed list of names with the text of its responseInfo.
                        io.bidmachine.ads.networks.gam_dynamic.n_2(
                            io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.k.c(
                                arrayOf("zzc", "zza", "a", "a", "k", "ae"),
                                interstitialAd,
                            ),
                            interstitialAd.responseInfo.toString(),
                        )
                    }
                val controller = callback.e as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h
                controller.e(waterfallResult)
                (callback.d as io.bidmachine.ads.networks.gam_dynamic.B_2).b(
                    controller,
                    waterfallResult,
                )
            }
            else -> (target as io.bidmachine.ads.networks.gam.versions.v21_0_0.f).let {
                // Every caseId outside 0–28 lands here and is handled as a load failure, like
                // branch 26, but the listener and ad come from fields d and e of f.
                val callback = it.d as io.bidmachine.ads.networks.gam_dynamic.B_2
                callback.a(
                    it.e as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h,
                    io.bidmachine.utils.a_2(
                        io.bidmachine.utils.a_2.p,
                        (argument as LoadAdError).getCode(),
                        argument.message,
                    ),
                )
            }
        }
    }
}
