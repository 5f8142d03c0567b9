/*
 * Routes a single argument, plus one value captured at construction, to one of thirty behaviours
 * chosen by an integer. On each call, both values are cast to the types the selected branch
 * expects, so a mismatched pairing throws ClassCastException. Branches that end in Unit run only
 * for their side effects, such as building serialization descriptors, tiling a bitmap, filling
 * retry settings or reacting to a back press. The other branches return whatever the delegate call
 * returns. The captured value and the kind are fixed when the object is built, so one instance
 * always runs the same branch.
 */
package app.lambdas

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.chartboost.sdk.impl.c7_2
import com.chartboost.sdk.impl.cb
import com.chartboost.sdk.internal.interruption.InterruptionController
import com.inmobi.media.b8
import com.inmobi.media.d70
import com.inmobi.media.g40
import com.inmobi.media.ib
import com.inmobi.media.ix
import com.inmobi.media.rw
import com.inmobi.media.s40
import com.inmobi.media.sp
import com.inmobi.media.te
import com.inmobi.media.th
import com.inmobi.media.ue
import com.inmobi.media.wy
import com.inmobi.media.wz
import com.inmobi.media.x50
import com.ironsource.Ae
import com.ironsource.G8
import com.ironsource.Ne
import com.ironsource.b9
import com.ironsource.c4_2
import com.moloco.sdk.acm.db.j
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.O_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.Continuation

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.Q0_2

import builders.DescriptorFactory
import clock.TimeValue
import common.ImpressionPayload
import descriptors.ContextualKind
import descriptors.DescriptorBuilder
import handlers.HandlerLambda
import plugins.RetryConfig
import plugins.RetryDelay
import plugins.RetryToggle
import serializers.InterfaceSerializer
import tasks.CoroutineLauncher
import tasks.TaskLambda
import org.json.JSONObject

/**
 * Single-argument callback that passes the [captured] value and the argument
 * to the handler selected by [kind].
 */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * The owner argument is not stored. Only the adapter is kept as the captured value, paired
     * with kind 27, whose branch passes it to E_2.a together with the argument list.
     */
    constructor(
        owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.E_2,
        adapter: com.moloco.sdk.common_adapter_internal.a_2,
    ) : this(adapter, 27)

    /**
     * Kinds 0 through 28 have their own branches. Any other value, including negative ones, falls
     * through to the else branch, which expects a DisposableEffectScope argument.
     */
    override fun invoke(a: Any?): Any? = when (kind) {
        // The argument must be a boxed Short, and any other numeric type fails the cast.
        0 -> rw.a(captured as ix, (a as Short).toShort())
        1 -> s40.c(captured as Map<String, Any>, a as g40)
        2 -> sp.a(captured as sp, a as b8)
        3 -> te.a(captured as te, a as String)
        4 -> th.a(captured as wz, a as d70)
        5 -> ue.a(captured as ue, a as JSONObject)
        6 -> wy.a(captured as wy, a as Throwable)
        7 -> x50.a(captured as Set<Float>, a as ib)
        // Only clears the builder's annotations. Elements already added to the builder are left as
        // they are.
        8 -> {
            val builder = a as DescriptorBuilder
            builder.annotations = emptyList()
            Unit
        }
        // Describes a two-field structure. The "type" field uses the Q0_2 descriptor, and the
        // "value" field uses a contextual descriptor named after the base class. For a base class
        // Foo, the name is "kotlinx.serialization.Polymorphic<Foo>". A class without a simple name
        // yields "Polymorphic<null>" through string concatenation.
        9 -> {
            val builder = a as DescriptorBuilder
            DescriptorBuilder.element(builder, "type", Q0_2.INSTANCE.descriptor)
            val serializer = captured as InterfaceSerializer
            DescriptorBuilder.element(
                builder, "value",
                DescriptorFactory.build(
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                    ContextualKind.INSTANCE,
                    arrayOf<SerialDescriptor>(),
                ),
            )
            // Runs after both elements are added and replaces any annotations set earlier with the
            // serializer's own annotations.
            builder.annotations = serializer.annotations
            Unit
        }
        // Kinds 10 and 11 call the same InterruptionController.a name, and the overload is picked
        // by the type the captured value is cast to.
        10 -> InterruptionController.a(captured as cb, a as WeakReference<*>)
        11 -> InterruptionController.a(captured as c7_2, a as WeakReference<*>)
        12 -> Ne.j(captured as Ne, a as Ae)
        13 -> b9.d(captured as LevelPlayImpressionDataListener, a as ImpressionPayload)
        14 -> c4_2.b(captured as ConcurrentHashMap<String, Long>, a as String)
        15 -> com.ironsource.sdk.controller.v_2.f(captured as com.ironsource.sdk.controller.v_2, a as G8)
        16 -> O_2.b(captured as j, a as Continuation<*>)
        17 -> {
            val e = a as IOException
            MolocoLogger.warn(
                "AppExitInfoAnrReporter",
                "ANR trace truncated \u2014 reporting the threads read so far",
                e,
            )
            (captured as com.moloco.sdk.internal.error.crash.anr.e).e_3.b("anr_trace")
            Unit
        }
        18 -> {
            (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j)
                .a(a as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d)
            Unit
        }
        // Wraps the value returned by l.b() in a TimeValue.
        19 -> TimeValue((captured as com.moloco.sdk.internal.publisher.t0_2).l.b())
        20 -> {
            // Tiles the bitmap over the whole canvas.
            val scope = a as DrawScope
            val bitmap = captured as ImageBitmap
            val tileWidth = bitmap.width.toFloat()
            val tileHeight = bitmap.height.toFloat()
            val canvasWidth = scope.size.width
            val canvasHeight = scope.size.height
            // Columns advance by the tile width and rows by the tile height. For a 100×50 bitmap
            // on a 250×120 canvas, x takes 0, 100, 200 and y takes 0, 50, 100, giving nine draws.
            // Tiles that start inside the canvas but run past its edge are still drawn.
            var x = 0f
            while (x < canvasWidth) {
                var y = 0f
                while (y < canvasHeight) {
                    scope.drawImage(bitmap, Offset(x, y))
                    y += tileHeight
                }
                x += tileWidth
            }
            Unit
        }
        // Launches the ClickThrough work in the controller's c scope, then passes the URL to
        // controller.e only when e is non-null.
        21 -> {
            val url = a as String
            val controller = (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c_2).f
            val clickThrough = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.s_2(
                controller,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2.ClickThrough,
                null,
            )
            CoroutineLauncher.launch(controller.c, null, null, clickThrough, 3)
            controller.e?.a(url)
            Unit
        }
        // Fills the retry settings: a condition wrapping TaskLambda(19), an enabled toggle, ten
        // retries, a zero delay and a modifier built from the captured value. Kind 23 differs only
        // in the task kind, the captured type and the handler kind.
        22 -> {
            val config = a as RetryConfig
            val retryCheck = TaskLambda(19)
            config.condition = HandlerLambda(retryCheck, 3)
            config.toggle = RetryToggle(true)
            val delay = RetryDelay(0)
            config.maxRetries = 10
            config.delay = delay
            config.modifier = HandlerLambda(captured as com.google.firebase.messaging.y_2, 13)
            Unit
        }
        // Same settings as kind 22, but with TaskLambda(20) for the condition and a HandlerLambda
        // of kind 14 wrapping the captured value.
        23 -> {
            val config = a as RetryConfig
            val retryCheck = TaskLambda(20)
            config.condition = HandlerLambda(retryCheck, 3)
            config.toggle = RetryToggle(true)
            val delay = RetryDelay(0)
            config.maxRetries = 10
            config.delay = delay
            config.modifier = HandlerLambda(captured as com.google.firebase.auth.m_2, 14)
            Unit
        }
        // The callback argument is cast but otherwise unused. The container's f is invoked only
        // when its k state holds true.
        24 -> {
            a as OnBackPressedCallback
            MraidActivity.m
            val container = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.u_2
            if (container.k.value as Boolean) {
                container.f.invoke()
            }
            Unit
        }
        // Same pattern as kind 24, with the container's c state gating the call to b.
        25 -> {
            a as OnBackPressedCallback
            StaticAdActivity.g
            val container = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.v_2
            if (container.c.value as Boolean) {
                container.b.invoke()
            }
            Unit
        }
        // Unlike kinds 24 and 25, this branch checks no condition and calls a() on every
        // invocation.
        26 -> {
            a as OnBackPressedCallback
            VastActivity.j
            (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).a()
            Unit
        }
        27 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.E_2.a(
            a as List<*>,
            captured as com.moloco.sdk.common_adapter_internal.a_2,
        )
        // Wraps the error in companion.e before passing it to the renderer's a.
        28 -> {
            val error = a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
            val renderer = captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i
            renderer.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.e(error))
            Unit
        }
        else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2.a(
            captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.l_2,
            a as DisposableEffectScope,
        )
    }
}
