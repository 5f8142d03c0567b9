/*
 * Packs many unrelated small operations into one callable object. The constructor fixes a case
 * number and two untyped arguments, and invoke() casts those arguments to the types that case
 * expects and then runs it. Some cases fill protobuf device or geo builders, some build log text,
 * and others tear down phase controllers or resume a coroutine. Callers such as
 * CacheParamsCollectTask pass an instance wherever a () -> Any? is wanted, so the work happens
 * only when the receiver calls it. A mismatched case number and argument types fails with
 * ClassCastException at invoke time, not at construction.
 */
package io.bidmachine

import android.content.Context
import android.graphics.PointF
import android.location.Location
import android.view.View
import android.webkit.ConsoleMessage
import com.facebook.appevents.h
import io.bidmachine.iab.utils.ClickDistribution
import io.bidmachine.protobuf.sdk.Device
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.ad.view.AdViewAction
import io.bidmachine.rendering.internal.PhaseContentController
import io.bidmachine.rendering.internal.controller.AdController
import io.bidmachine.rendering.internal.controller.AdPhaseController
import io.bidmachine.rendering.internal.view.Placeholder
import io.bidmachine.rendering.model.AdPhase
import io.bidmachine.rendering.model.RenderingEvent
import io.bidmachine.util.SimpleError
import io.bidmachine.util.network.NetworkFailure
import io.bidmachine.util.postOnMainThread
import io.bidmachine.util.removeFromParent
import io.bidmachine.util.toLogString
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Runs one of several small actions, selected by [caseIndex], on [target] and [payload].
 */
class ActionLambda(
    val caseIndex: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Any? {
    /**
     * Casts to generic function, map or continuation types are unchecked. A wrong function type
     * therefore passes the cast and fails only when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any number not listed, including negative ones, falls to the last branch, which expects
        // a NetworkFailure and a String.
        return when (caseIndex) {
            // Builds the debug text that CacheParamsCollectTask logs: the event's action value
            // followed by the collected map as rendered by toLogString. The text is built only
            // when this lambda is invoked.
            0 -> (target as CacheParamsCollectTask).trackEventType.actionValue + ". Collected cache params: " + toLogString(payload as Map<*, *>)
            1 -> {
                // The IFV is read from the provider's holder and cast to String?. A null value
                // leaves the builder untouched, and a blank value such as "  " is skipped as well,
                // so only non-blank text reaches setIfv.
                val ifv = (target as DeviceDataProvider).ifvHolder.value as String?
                if (ifv != null) {
                    val builder = payload as Device.Builder
                    if (!ifv.isBlank()) {
                        builder.setIfv(ifv)
                    }
                    ArrayList<Any?>()
                }
                Unit
            }
            2 -> {
                // Here the builder is the target and the Context is the payload, the reverse of
                // cases 1 and 3. The limit-ad-tracking flag comes from UrlPolicy's advertising
                // data and is written as false when that data is absent.
                val iFA = UrlPolicy.getIfa(payload as Context)
                val builder2 = target as com.explorestack.protobuf.adcom.Context.Device.Builder
                builder2.setIfa(iFA)
                val appTracingState = UrlPolicy.advertisingData
                builder2.setLmt(appTracingState?.isLimitAdTrackingEnabled ?: false)
                Unit
            }
            3 -> {
                // MCC/MNC and carrier are copied independently, and each only when it is non-null
                // and non-blank. A device with a carrier name but no MCC/MNC therefore still gets
                // the carrier.
                val deviceInfo = target as DeviceInfo
                val phoneMCCMNC = deviceInfo.phoneMCCMNC
                val builder3 = payload as com.explorestack.protobuf.adcom.Context.Device.Builder
                if (phoneMCCMNC != null) {
                    if (!phoneMCCMNC.isBlank()) {
                        builder3.setMccmnc(phoneMCCMNC)
                    }
                    ArrayList<Any?>()
                }
                val phoneCarrier = deviceInfo.phoneCarrier
                if (phoneCarrier != null) {
                    if (!phoneCarrier.isBlank()) {
                        builder3.setCarrier(phoneCarrier)
                    }
                    ArrayList<Any?>()
                }
                Unit
            }
            // The PointF holds the normalized point. For example, (0.5, 0.25) prints as
            // "normalized=(0.5, 0.25)".
            4 -> "SimulateClick: distribution=${(target as ClickDistribution)}, normalized=(${(payload as PointF).x}, ${payload.y})"
            5 -> {
                val str = (target as String?)?.let {
                    if (it.isEmpty()) "" else " at $it"
                } ?: ""
                (payload as ConsoleMessage).run { "${message()}$str:${lineNumber()}" }
            }
            6 -> {
                // The location supplier is called at invoke time, so the fix read is the one
                // current then. A null result leaves the geo builder unchanged. Coordinates narrow
                // from Double to Float, and accuracy is truncated to Int, so 12.9 m becomes 12.
                val location = (target as () -> Location?).invoke()
                if (location != null) {
                    val latitude = location.latitude.toFloat()
                    val builder4 = payload as com.explorestack.protobuf.adcom.Context.Geo.Builder
                    builder4.setLat(latitude)
                    builder4.setLon(location.longitude.toFloat())
                    builder4.setAccur(location.accuracy.toInt())
                    builder4.setLastfix(location.time)
                }
                Unit
            }
            7 -> {
                // City, zip and coordinates are each written only when present, and coordinates
                // narrow to Float. Unlike case 6, accuracy and fix time are not set.
                val data = target as TargetingParams.Data
                val city = data.getCity()
                val builder5 = payload as com.explorestack.protobuf.adcom.Context.Geo.Builder
                if (city != null) {
                    builder5.setCity(city)
                }
                val zip = data.getZip()
                if (zip != null) {
                    builder5.setZip(zip)
                }
                val deviceLocation = data.getDeviceLocation()
                if (deviceLocation != null) {
                    builder5.setLat(deviceLocation.latitude.toFloat())
                    builder5.setLon(deviceLocation.longitude.toFloat())
                }
                Unit
            }
            8 -> {
                // The phase is destroyed first, then logged, removed from the controller's list
                // and reported. onPhaseControllerRemoved therefore sees a list that no longer
                // contains it.
                val phase = target as AdPhaseController
                phase.destroy(true)
                val controller = payload as AdController
                h.d(controller.tag, "removeAndDestroyAdPhaseController (%s)", false, phase)
                controller.phaseControllers.remove(phase)
                controller.onPhaseControllerRemoved(phase)
                Unit
            }
            9 -> {
                val controller = target as AdController
                // The ad view is held weakly. If it was already collected, the error and close
                // steps are skipped, but the payload callback still runs.
                val adView = controller.adViewHolder.reference.get() as AdView?
                if (adView != null) {
                    adView.notifyError(SimpleError("Ad loading timeout after display"))
                    AdView.close(adView)
                }
                (payload as () -> Any?).invoke()
                Unit
            }
            10 -> {
                val placeholder = target as Placeholder
                // The placeholder's phase controller is destroyed even when the ad view is gone.
                // The view-side removal is posted to the main thread as AdViewAction(placeholder,
                // 0), because Android view hierarchy changes run there.
                placeholder.phaseController.destroy(true)
                val adView = (payload as AdController).adViewHolder.reference.get() as AdView?
                if (adView != null) {
                    h.d(adView.tag, "removePlaceholder (%s)", false, placeholder)
                    postOnMainThread(AdViewAction(placeholder, 0))
                }
                Unit
            }
            11 -> {
                val phaseController = target as AdPhaseController
                // Creates a content controller for the phase in payload, reusing the source,
                // application context and renderer of the phase controller in target. This case
                // returns the new controller rather than Unit.
                PhaseContentController(
                    phaseController.source,
                    phaseController.applicationContext,
                    phaseController.renderer,
                    payload as AdPhase,
                )
            }
            12 -> {
                // A view that was already garbage-collected is simply not detached. The
                // DeferredAction in payload runs in either case.
                val view = (target as WeakReference<View?>).get()
                if (view != null) {
                    removeFromParent(view)
                }
                val visibilityCheck = payload as DeferredAction
                visibilityCheck.invoke()
                Unit
            }
            // The BooleanRef is read at invoke time, so the text shows its value at that moment.
            // For example, "banner" with true gives "target - banner, lockVisibility - true".
            13 -> "target - ${target as String}, lockVisibility - ${(payload as Ref.BooleanRef).element}"
            14 -> {
                (target as (RenderingEvent) -> Unit).invoke(payload as RenderingEvent)
                Unit
            }
            15 -> {
                (target as Continuation<View>).resume(payload as View)
                Unit
            }
            // The holder is printed through its toString(), and a null holder prints as "null".
            16 -> "Hold media file ${(target as File).name}, holder: $payload"
            else -> "Download failed (${(target as NetworkFailure).throwable.message}): ${payload as String}"
        }
    }
}
