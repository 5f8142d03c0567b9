/*
 * Runs one deferred action chosen by an integer code, so a single Runnable class can be handed to
 * handlers, executors or callbacks for many unrelated jobs. The constructor stores the code and
 * three untyped slots; run() switches on taskType and casts target, argument1 and argument2 to the
 * types that branch expects. Callers must therefore fill the slots in exactly that order and with
 * those types. Some branches only forward to one method; others add state changes, logging and
 * failure callbacks. Any code outside 0 to 26 falls into the final branch.
 */
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import android.view.AttachedSurfaceControl
import android.view.SurfaceView
import android.window.SurfaceSyncGroup

import dispatch.KeyedRunnable
import encoding.TextEncoder
import formatting.ValueFormatter
import holder.CallbackHolder
import playback.PlayerFactory
import strings.StringUtils

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.ads.VQ
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.iab.omid.library.appodeal.adsession.ErrorType
import com.mbridge.msdk.config.component.info.InfoCpt
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.model.n3
import com.vungle.ads.internal.protos.Sdk

import io.bidmachine.ads.networks.adaptiverendering.measurer.AdaptiveRenderingMeasurer
import io.bidmachine.ads.networks.gam.AdHolder
import io.bidmachine.ads.networks.gam.DeferredRunnable
import io.bidmachine.ads.networks.gam.GAMLoadListener
import io.bidmachine.ads.networks.gam.GAMShowCallback
import io.bidmachine.ads.networks.gam.GAMShowCallbackImpl
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAd
import io.bidmachine.ads.networks.gam_dynamic.DynamicLoadListener
import io.bidmachine.ads.networks.gam_dynamic.DynamicShowCallback
import io.bidmachine.ads.networks.gam_dynamic.DynamicShowCallbackImpl
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAd
import io.bidmachine.core.SdkLogger
import io.bidmachine.internal.SessionIdHolder
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.bidmachine.rendering.ad.view.AdView2
import io.bidmachine.rendering.internal.adform.video.VideoAdForm
import io.bidmachine.rendering.internal.adform.video.VideoCallback
import io.bidmachine.rendering.internal.controller.ControllerContainerListener
import io.bidmachine.rendering.internal.event.CompletionCallback
import io.bidmachine.rendering.internal.repository.RepositoryImpl
import io.bidmachine.rendering.internal.view.RenderContainer
import io.bidmachine.rendering.measurer.Measurer
import io.bidmachine.rendering.model.RenderModel
import io.bidmachine.rendering.model.VideoData
import io.bidmachine.util.AdError2
import io.bidmachine.util.BidMachineUtils
import io.bidmachine.util.EventPayload
import io.bidmachine.util.TaskCallback
import io.bidmachine.util.TaskManager
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.bidmachine.utils.SdkError

import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

import net.pubnative.lite.sdk.UserAgentProvider
import net.pubnative.lite.sdk.viewability.baseom.BaseViewabilityManager

import p.haeg.adnetwork.bk

/**
 * Runs one of several deferred actions, selected by [taskType], on the given target and arguments.
 */
class TaskDispatchRunnable(
    @JvmField val taskType: Int,
    @JvmField val target: Any?,
    @JvmField val argument1: Any?,
    @JvmField val argument2: Any?,
) : Runnable {

    /**
     * Fixes taskType to 18 and moves context into argument1 and callback into argument2, matching
     * the casts that branch 18 performs.
     */
    constructor(context: Context, target: String, callback: TaskCallback) : this(18, target, context, callback)

    override fun run() {
        // Every cast below is unchecked, so a slot holding the wrong type throws
        // ClassCastException out of run() instead of being skipped.
        when (taskType) {
            0 -> {
                val processor: BidTokenCallback = target as BidTokenCallback
                val context: Context = argument1 as Context
                val placementConfig: AdPlacementConfig = argument2 as AdPlacementConfig
                BidMachine.deliverBidToken(processor, context, placementConfig)
            }

            1 -> {
                val measurer: AdaptiveRenderingMeasurer =
                    target as AdaptiveRenderingMeasurer
                val errorType: ErrorType = argument1 as ErrorType
                val message: String = argument2 as String
                try {
                    // Nothing is reported or logged when the measurer has no adSession; any throw
                    // from error() is logged and swallowed.
                    measurer.adSession?.let { adSession ->
                        adSession.error(errorType, message)
                        SdkLogger.log(
                            measurer.logTag,
                            "error"
                        )
                    }
                } catch (th: Throwable) {
                    SdkLogger.logThrowable(th)
                }
            }

            2 -> {
                val measurer: AdaptiveRenderingMeasurer =
                    target as AdaptiveRenderingMeasurer
                val handler: Handler = argument2 as Handler
                try {
                    // Event holders are cleared before finish() is called, so they are gone even
                    // if finish() throws.
                    measurer.mediaEvents = null
                    measurer.adEvents = null
                    measurer.adSession?.finish()
                    SdkLogger.log(
                        measurer.logTag,
                        "destroy"
                    )
                } catch (throwable: Throwable) {
                    SdkLogger.logThrowable(throwable)
                    // A failed teardown returns early, so finishRun is never posted in that case.
                    return
                }
                val finishRun: Runnable? = argument1 as Runnable?
                finishRun ?: return
                try {
                    // The follow-up runs on the handler's thread after the measurer's getDelay()
                    // milliseconds, not right away.
                    handler.postDelayed(finishRun, measurer.getDelay())
                } catch (throwable: Throwable) {
                    SdkLogger.logThrowable(throwable)
                }
            }

            3 -> {
                val holder: AdHolder = target as AdHolder
                val task: KeyedRunnable = argument1 as KeyedRunnable
                val format: AdsFormat? = argument2 as AdsFormat?
                task.run()
                val key: String = task.key as String
                // Removal happens under holder.lock. A null format is used as a map key as is, and
                // when no map exists for that format nothing is removed.
                synchronized(holder.lock) {
                    @Suppress("UNCHECKED_CAST")
                    (holder.adsByFormat[format] as MutableMap<String, *>?)?.remove(key)
                }
            }

            4 -> {
                val gamAd: InternalGAMAd = target as InternalGAMAd
                val context: Context = argument1 as Context
                val callback: GAMLoadListener = argument2 as GAMLoadListener
                try {
                    // The state is set before load(), so it stays at 2 even if load() throws.
                    gamAd.state = 2
                    gamAd.load(context, callback)
                } catch (th: Throwable) {
                    SdkLogger.logThrowable(th)
                    // The SdkError built here is not passed on; this listener's onLoadFailed takes
                    // no arguments.
                    SdkError.fromThrowable(
                        "Exception loading InternalGAM object",
                        th
                    )
                    callback.onLoadFailed()
                }
            }

            5 -> {
                val gamAd2: InternalGAMFullscreenAd = target as InternalGAMFullscreenAd
                val activity: Activity = argument1 as Activity
                val request: GAMShowCallback = argument2 as GAMShowCallback
                try {
                    // State 4 is set before show(), so a failing show still leaves the ad in that
                    // state.
                    gamAd2.state = 4
                    gamAd2.show(activity, request)
                } catch (th2: Throwable) {
                    SdkLogger.logThrowable(th2)
                    val error: SdkError = SdkError.fromThrowable(
                        "Exception showing InternalGAM object",
                        th2
                    )
                    (((request as GAMShowCallbackImpl).owner as CallbackHolder).callback as AdProcessCallback)
                        .processShowFail(error)
                }
            }

            6 -> {
                val dynamicAd: InternalAd = target as InternalAd
                val context2: Context = argument1 as Context
                val callback2: DynamicLoadListener =
                    argument2 as DynamicLoadListener
                try {
                    dynamicAd.state = 2
                    dynamicAd.load(context2, callback2)
                } catch (th3: Throwable) {
                    SdkLogger.logThrowable(th3)
                    // Unlike branch 4, this listener receives both the ad and the SdkError built
                    // from the throwable.
                    callback2.onLoadFailed(
                        dynamicAd, SdkError.fromThrowable(
                            "Exception loading InternalAd object", th3
                        )
                    )
                }
            }

            7 -> {
                val dynamicAd2: InternalFullscreenAd = target as InternalFullscreenAd
                val activity2: Activity = argument1 as Activity
                val request2: DynamicShowCallback =
                    argument2 as DynamicShowCallback
                try {
                    dynamicAd2.state = 4
                    dynamicAd2.show(activity2, request2)
                } catch (th4: Throwable) {
                    SdkLogger.logThrowable(th4)
                    val error: SdkError = SdkError.fromThrowable(
                        "Exception showing InternalAd object",
                        th4
                    )
                    (((request2 as DynamicShowCallbackImpl).owner as CallbackHolder).callback as AdProcessCallback)
                        .processShowFail(error)
                }
            }

            8 -> {
                val factory: VQ = target as VQ
                val mediaPeriods: A3.B0_2 = (argument1 as A3.L_2).g()
                val analyticsCollector: io.bidmachine.media3.exoplayer.analytics.e =
                    factory.j as io.bidmachine.media3.exoplayer.analytics.e
                val player: io.bidmachine.media3.exoplayer.s_2 = analyticsCollector.h
                val mediaPeriodQueue: com.google.android.gms.internal.consent_sdk.w_2 =
                    analyticsCollector.e
                // The list from g() is always converted with x and stored in c, even when empty.
                mediaPeriodQueue.c = A3.Q_2.x(mediaPeriods)
                // f and g_3 are set only for a non-empty list: with three elements f gets element
                // 0 and g_3 gets argument2. An empty list leaves both holding their earlier
                // values.
                if (!mediaPeriods.isEmpty()) {
                    mediaPeriodQueue.f =
                        mediaPeriods[0] as io.bidmachine.media3.exoplayer.source.C_2
                    mediaPeriodQueue.g_3 =
                        argument2 as io.bidmachine.media3.exoplayer.source.C_2
                }
                // e is computed only once, on the first run where it is still null, from the
                // player, c, f and b; later runs keep that value.
                if (mediaPeriodQueue.e == null) {
                    mediaPeriodQueue.e = com.google.android.gms.internal.consent_sdk.w_2.f(
                        player,
                        mediaPeriodQueue.c as A3.Q_2,
                        mediaPeriodQueue.f as io.bidmachine.media3.exoplayer.source.C_2?,
                        mediaPeriodQueue.b as io.bidmachine.media3.common.N_2
                    )
                }
                // i is called on every run with the result of player.T(), after c, f and g_3 have
                // been updated.
                mediaPeriodQueue.i(player.T())
            }

            9 -> {
                val audioSink: io.bidmachine.media3.exoplayer.audio.s_2 =
                    target as io.bidmachine.media3.exoplayer.audio.s_2
                val rootSurfaceControl: AttachedSurfaceControl? = (argument1 as SurfaceView).rootSurfaceControl
                // SurfaceView.getRootSurfaceControl returns null when the view is not attached,
                // and then this branch does nothing, so argument2 never runs.
                if (rootSurfaceControl != null) {
                    val sg: SurfaceSyncGroup = androidx.media3.datasource.e.o()
                    // The group is stored on audioSink before the root surface is added, and
                    // argument2 runs only after that add.
                    audioSink.c = sg
                    io.bidmachine.media3.common.util.a_2.i(sg.add(rootSurfaceControl, IndexedRunnable(3)))
                    (argument2 as DeferredRunnable).run()
                    androidx.media3.exoplayer.audio.a_2.v(
                        rootSurfaceControl, androidx.media3.exoplayer.mediacodec.e.g()
                    )
                }
            }

            10 -> {
                val fullScreenAd: FullScreenAd =
                    target as FullScreenAd
                val event: ActionEvent = argument1 as ActionEvent
                // No listener means the event is dropped; argument2 may be null when the event
                // carries no error.
                fullScreenAd.listener?.u(
                    fullScreenAd,
                    event,
                    argument2 as AdError2?
                )
            }

            11 -> {
                val adView: AdView2 = target as AdView2
                val event2: ActionEvent = argument1 as ActionEvent
                // Same pattern as branch 10, but it goes through the view's callback, so a null
                // callback silently drops the event.
                adView.callback?.onActionEvent(
                    adView,
                    event2,
                    argument2 as AdError2?
                )
            }

            12 -> {
                val adView2: AdView2 = target as AdView2
                // Both the payload and the render model may be null and are passed through
                // unchanged.
                adView2.callback?.onRenderEvent(
                    adView2,
                    argument1 as EventPayload?,
                    argument2 as RenderModel?
                )
            }

            13 -> {
                val ad: VideoAdForm =
                    target as VideoAdForm
                val url: String = argument1 as String
                // Despite its name, player holds the cacheEnabled flag that this try block yields
                // once the media player is built, wired to a VideoCallback and registered with the
                // measurer.
                val player = try {
                    val mediaPlayer = PlayerFactory.createPlayer(ad.context, url)
                    mediaPlayer.listener = VideoCallback(ad)
                    val mediaViewabilityTracker = ad.measurer
                    mediaViewabilityTracker?.registerView(mediaPlayer.getView())
                    ad.player = mediaPlayer
                    ad.adFormParams.cacheEnabled
                } catch (throwable: Throwable) {
                    com.facebook.appevents.h.f(throwable)
                    ad.onError(BidMachineUtils.toError(throwable))
                    // Creation failure reports the error to the ad and returns, so argument2 is
                    // never read.
                    return
                }
                val data: VideoData =
                    argument2 as VideoData
                try {
                    // When caching is enabled the data is loaded through the repository with a
                    // fresh VideoCallback. Otherwise it is kept in pendingData and the load
                    // listener is told right away that data is ready.
                    if (player) {
                        (ad.repository as RepositoryImpl).load(data, ad.tag, VideoCallback(ad))
                    } else {
                        ad.pendingData = data
                        ad.loadListener.onDataReady(ad)
                    }
                } catch (throwable: Throwable) {
                    com.facebook.appevents.h.f(throwable)
                    ad.onError(BidMachineUtils.toError(throwable))
                }
            }

            14 -> {
                val renderContainer: RenderContainer =
                    target as RenderContainer
                val callback3: CompletionCallback =
                    argument2 as CompletionCallback
                // Nothing happens without a listener; the listener must be a
                // ControllerContainerListener or the cast throws.
                renderContainer.listener?.apply {
                    val controller = (this as ControllerContainerListener).controller
                    // The event is handled against the controller's own container rather than the
                    // RenderContainer given as target.
                    val container: RenderContainer = controller.container
                    // The completion wraps controller and callback3 in a branch-9
                    // DispatchCallback, so callback3 is reached through that wrapper.
                    val completion = DispatchCallback(9, controller, callback3)
                    controller.eventHandler.handle(
                        container,
                        argument1 as io.bidmachine.media3.exoplayer.mediacodec.s_2,
                        completion
                    )
                }
            }

            15 -> {
                val measurer: Measurer =
                    target as Measurer
                val handler2: Handler = argument1 as Handler
                val runnable: Runnable = argument2 as Runnable
                // Views are cleared synchronously, while runnable runs later on the handler's
                // thread.
                measurer.registeredViews.clear()
                handler2.post(runnable)
            }

            16 -> {
                val adIdProvider: AdIdProvider =
                    target as AdIdProvider
                val initRequest: InitRequest.Builder =
                    argument1 as InitRequest.Builder
                val sessionState: SessionState =
                    argument2 as SessionState
                // refresh runs before getId, so the IFA set on the builder is read after the
                // refresh.
                AdvertisingIdUtils.refresh(adIdProvider.context)
                initRequest.setIfa(AdvertisingIdUtils.getId(adIdProvider.context))
                // loadingState's value must be a String or null; IFV is set only for a non-empty
                // string, so null or empty leaves the builder unchanged.
                val virtualVersionName: String? = sessionState.loadingState.value as String?
                if (!TextUtils.isEmpty(virtualVersionName)) {
                    initRequest.setIfv(virtualVersionName)
                }
            }

            17 -> {
                val deviceInfo: DeviceInfo =
                    target as DeviceInfo
                val common: String? = deviceInfo.getModel()
                val manager: SessionIdHolder =
                    argument2 as SessionIdHolder
                val maskedSignals: MaskedSignals.Builder =
                    argument1 as MaskedSignals.Builder
                // Model and HWV are handled separately: each non-null value is encoded, passed
                // through getHashedHistoryId, then formatted. A null value leaves that field of
                // the builder unset.
                if (common != null) {
                    maskedSignals.setModel(ValueFormatter.format(manager.getHashedHistoryId(TextEncoder.encode(common))))
                }
                val common2: String? = deviceInfo.getHWV()
                if (common2 != null) {
                    maskedSignals.setHwv(ValueFormatter.format(manager.getHashedHistoryId(TextEncoder.encode(common2))))
                }
            }

            18 -> {
                val bMContext = argument1 as Context
                // The target string is normalized before the task is created, and the task is then
                // submitted together with the caller's callback.
                val source = StringUtils.normalize(target as String)
                val callback: TaskCallback = argument2 as TaskCallback
                TaskManager.submit(
                    BidMachineUtils.createTask(bMContext, source), callback
                )
            }

            19 -> {
                val ctx = target as String
                val out = argument1 as String
                val err = argument2 as String
                // Branches 19 to 25 and the final one just hand their three slots, in order, to
                // one static method.
                com.mbridge.msdk.config.component.common.util.d.c(ctx, out, err)
            }

            20 -> {
                val deque = target as InfoCpt
                val isAdPrivacyCpDone = argument1 as AtomicBoolean
                val iInfoCptCallBack = argument2 as com.mbridge.msdk.config.component.base.b_2
                InfoCpt.h(deque, isAdPrivacyCpDone, iInfoCptCallBack)
            }

            21 -> {
                val viewabilityManagerInstance = target as BaseViewabilityManager
                val application = argument1 as Application
                val omSdkVersion = argument2 as String
                BaseViewabilityManager.a(viewabilityManagerInstance, application, omSdkVersion)
            }

            22 -> {
                val user_agent_provider = target as UserAgentProvider
                val context = argument1 as Context
                val user_agent_prefs = argument2 as SharedPreferences
                UserAgentProvider.a(user_agent_provider, context, user_agent_prefs)
            }

            23 -> {
                val method = target as Method
                val sInvokeMethodLock = argument1 as InterVideoOutListener
                val mClass = argument2 as String
                bk.a(method, sInvokeMethodLock, mClass)
            }

            24 -> {
                val reason = target as Sdk.SDKError.Reason
                val sessionId = argument1 as String
                val logEntry = argument2 as com.vungle.ads.internal.util.t_2
                AnalyticsClient.b(reason, sessionId, logEntry)
            }

            25 -> {
                val downloader = target as com.vungle.ads.internal.downloader.i
                val request = argument1 as com.vungle.ads.internal.downloader.l_2
                val task = argument2 as com.vungle.ads.internal.downloader.e
                com.vungle.ads.internal.downloader.i.a(downloader, request, task)
            }

            26 -> {
                // The slots are passed to accept() as nullable values, so null arguments reach the
                // consumer unchanged.
                @Suppress("UNCHECKED_CAST")
                (target as BiConsumer<String?, ConfigContainer?>).accept(
                    argument1 as String?, argument2 as ConfigContainer?
                )
            }

            else -> {
                // Any taskType not matched above, including negative values, lands here and must
                // carry these three types.
                val loader = target as com.vungle.ads.internal.load.l_2
                val response = argument1 as n3
                val baseAdLoaderState = argument2 as com.vungle.ads.internal.network.o_2
                com.vungle.ads.internal.load.k.a(loader, response, baseAdLoaderState)
            }
        }
    }
}
