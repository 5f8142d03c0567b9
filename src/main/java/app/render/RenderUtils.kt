/*
 * Top-level helpers for rendering: an image composable that sizes, checks and keeps an async
 * painter and emits a layout node for it; parsers that turn protobuf task and task-bucket messages
 * into model objects, plus the reverse mapping for tasks; WAV header checks and chunk skipping
 * over a peekable input; and small helpers for proxies, field CAS, mutex re-entry, awaiting a
 * Task, bundles and null checks. The functions keep no state of their own. parseTaskBuckets runs
 * parseTasks on each bucket's before, main and after lists, and only the main list gets an
 * animation. AsyncImage passes its painter to AsyncImageContent, and both register themselves to
 * run again on recomposition.
 */
package app.render

import android.os.BaseBundle
import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.InspectionModeKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import animation.AnimationTransition
import com.facebook.appevents.k
import com.google.android.gms.internal.play_billing.m2
import com.google.android.gms.tasks.Task
import descriptors.ClassCapturingDescriptor
import enums.EnumOrdinals
import errors.UnreachableStateException
import gesture.GestureState
import imagecompose.AsyncImagePainter
import imagecompose.ConstraintsSizeResolver
import imagecompose.ContentPainterElement
import imagecompose.MinConstraintsMeasurePolicy
import imagecompose.PainterTransforms
import imageloader.ImageLoader
import imagerequest.ImageRequest
import imagerequest.ImageRequestBuilder
import imagesize.OriginalSizeResolver
import imagesize.SizeResolver
import io.bidmachine.internal.D_2
import io.bidmachine.media3.common.E_2
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.rendering.model.x_2
import io.bidmachine.rendering.model.y_2
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.K0_2
import signin.SignInFlow
import support.ModelChecks
import tasks.ImmediateExecutor
import tasks.TaskResumeListener
import text.StringConcat
import usage.UsageEvent
import wav.ChunkHeader

/**
 * Abstract base with a single abstract callback that receives a GestureState and the two pan
 * offsets; subclasses supply the handling.
 */
abstract class RenderUtils {
    abstract fun onPanChanged(state: GestureState, panX: Float, panY: Float)

}

/**
 * Returns null when no handler is given. Otherwise it builds a dynamic proxy that implements only
 * this one type, loaded through RenderUtils' class loader, so every call on the result goes to the
 * handler. Proxy.newProxyInstance accepts only interfaces, so the receiver must be an interface
 * type.
 */
inline fun <T : Any> Class<T>.createProxy(handler: InvocationHandler?): T? =
    handler?.let {
        // The cast cannot fail, because the proxy implements exactly this type.
        cast(
            Proxy.newProxyInstance(
                RenderUtils::class.java.classLoader,
                arrayOf(this),
                it,
            )
        )
    }

// Retries the CAS for as long as the field still holds the expected value.
fun compareAndSetField(
    field: AtomicReferenceFieldUpdater<m2, Any?>,
    holder: m2,
    expect: Any?,
    update: Any?
): Boolean {
    // A successful compareAndSet returns true at once. A failed one is retried only while the
    // field still reads as expect, so a real change by another writer ends the loop.
    do {
        if (field.compareAndSet(holder, expect, update)) return true
    } while (field.get(holder) === expect || field.get(holder) === expect)
    // The field no longer holds expect, so this caller's update was not applied.
    return false
}

// Sizes the request from the layout constraints unless the request already defines a size resolver.
fun AsyncImage(
    request: ImageRequest,
    imageLoader: ImageLoader,
    modifier: Modifier,
    contentScale: ContentScale,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    // The painter below gets the default transform on every composition; nothing passed in can
    // change it.
    val transform = PainterTransforms.DEFAULT
    val impl: ComposerImpl = composer.t(-2030202961)
    impl.B(402368983)
    // The check reads the request's own defined values, so a caller-set size resolver is left
    // untouched and the request is used as given.
    val defined = request.defined
    val empty = Composer.Companion.a
    val sizedRequest: ImageRequest
    if (defined.sizeResolver == null) {
        val sizeResolver: SizeResolver
        // Only the ContentScale.Companion.d scale gets an OriginalSizeResolver. Every other scale
        // shares one ConstraintsSizeResolver held in the composition slot.
        if (contentScale == ContentScale.Companion.d) {
            sizeResolver = OriginalSizeResolver()
        } else {
            impl.B(-492369756)
            var remembered = impl.b0()
            // The slot value is compared with the Composer.Companion.a sentinel, and a new
            // resolver is made and stored through D0 only on that match. Later recompositions
            // reuse the stored one, so its size state survives.
            if (remembered === empty) {
                remembered = ConstraintsSizeResolver()
                impl.D0(remembered)
            }
            impl.R(false)
            sizeResolver = remembered as SizeResolver
        }
        // Builds a copy of the request instead of changing it, with the chosen resolver set and
        // the resolved lifecycle, resolved size resolver and resolved scale cleared before build.
        val builder = ImageRequest.newBuilder(request)
        builder.sizeResolver = sizeResolver
        builder.resolvedLifecycle = null
        builder.resolvedSizeResolver = null
        builder.resolvedScale = 0
        sizedRequest = builder.build()
    } else {
        sizedRequest = request
    }
    impl.R(false)
    // Bits are taken from changed by shifting right 9 and masking. For example, changed = 0x12000
    // gives shifted = 0x90 and scaleFlags = 0x90 and 0xe000 = 0.
    val shifted = changed shr 9
    val scaleFlags = 0xe000 and shifted
    impl.B(-2020614074)
    val data = sizedRequest.data
    // An unbuilt builder is rejected outright. Bitmaps, vectors and painters are passed to
    // ModelChecks.unsupported instead, and a request with a target throws. All of these checks run
    // before any painter is made.
    if (data is ImageRequestBuilder) {
        throw IllegalArgumentException("Unsupported type: ImageRequest.Builder. Did you forget to call ImageRequest.Builder.build()?")
    }
    if (data is ImageBitmap) {
        ModelChecks.unsupported("ImageBitmap")
    }
    if (data is ImageVector) {
        ModelChecks.unsupported("ImageVector")
    }
    if (data is Painter) {
        ModelChecks.unsupported("Painter")
    }
    if (sizedRequest.target != null) {
        throw IllegalArgumentException("request.target must be null.")
    }
    impl.B(-492369756)
    // The same sentinel check as for the size resolver. The painter is built only from the first
    // request and loader it sees; later changes reach it through the two state values set below.
    var rememberedPainter = impl.b0()
    if (rememberedPainter === empty) {
        rememberedPainter = AsyncImagePainter(sizedRequest, imageLoader)
        impl.D0(rememberedPainter)
    }
    impl.R(false)
    val painter = rememberedPainter as AsyncImagePainter
    painter.transform = transform
    painter.contentScale = contentScale
    painter.filterQuality = 1
    // Preview mode follows the value that impl.v returns for InspectionModeKt.a, cast to Boolean.
    painter.isPreview = impl.v(InspectionModeKt.a) as Boolean
    painter.imageLoaderState.value = imageLoader
    painter.requestState.value = sizedRequest
    // The called function runs after every field and state value has been set, so it sees this
    // composition's request and loader.
    painter.onRemembered()
    impl.R(false)
    val resolver = sizedRequest.sizeResolver
    // A ConstraintsSizeResolver is also chained onto the modifier so that it sits in the layout
    // chain. Any other resolver leaves the caller's modifier as it is.
    AsyncImageContent(
        if (resolver is ConstraintsSizeResolver) modifier.K(resolver as Modifier) else modifier,
        painter,
        contentScale,
        impl,
        ((changed shl 3) and 0x380) or (shifted and 0x1c00) or scaleFlags or (0x70000 and shifted) or (0x380000 and shifted),
    )
    // With no recompose scope there is nothing to register, so the function ends here.
    val scope: RecomposeScopeImpl = impl.T() ?: return
    // The scope reruns this same call with the captured arguments and bit 1 set in changed.
    scope.d = { nextComposer: Composer, _: Int ->
        AsyncImage(request, imageLoader, modifier, contentScale, nextComposer, changed or 1, defaults)
    }
}

/**
 * Emits one layout node whose modifier chain ends with a ContentPainterElement for the painter and
 * scale, measured by MinConstraintsMeasurePolicy.
 */
fun AsyncImageContent(
    modifier: Modifier,
    painter: AsyncImagePainter,
    contentScale: ContentScale,
    composer: Composer,
    changed: Int,
) {
    val impl: ComposerImpl = composer.t(10290533)
    // The caller's modifier goes through ClipKt.b first, then the painter element is appended, so
    // the element comes after that step in the chain.
    val contentModifier = ClipKt.b(modifier).K(ContentPainterElement(painter, contentScale))
    val measurePolicy = MinConstraintsMeasurePolicy.INSTANCE
    impl.B(544976794)
    // Density, layout direction and view configuration are read from composition locals here and
    // written onto the node below.
    val density = impl.v(CompositionLocalsKt.e) as Density
    val layoutDirection = impl.v(CompositionLocalsKt.k) as LayoutDirection
    val viewConfiguration = impl.v(CompositionLocalsKt.o) as ViewConfiguration
    val materialized = ComposedModifierKt.c(impl, contentModifier)
    val nodeFactory = ComposeUiNode.Companion.b
    impl.B(1405779621)
    impl.h()
    // impl.K picks the branch. One side calls j with a factory built from
    // ComposeUiNode.Companion.b, the other calls e with no arguments.
    if (impl.K) {
        impl.j(io.bidmachine.p_2(nodeFactory, 29))
    } else {
        impl.e()
    }
    impl.x = false
    // Each Updater.a call pairs a ComposeUiNode.Companion setter with one value: measure policy,
    // density, layout direction, view configuration and the materialized modifier.
    Updater.a(ComposeUiNode.Companion.e, impl, measurePolicy)
    Updater.a(ComposeUiNode.Companion.d, impl, density)
    Updater.a(ComposeUiNode.Companion.f, impl, layoutDirection)
    Updater.a(ComposeUiNode.Companion.g, impl, viewConfiguration)
    Updater.a(ComposeUiNode.Companion.c, impl, materialized)
    impl.p()
    // The R calls here and in AsyncImage close groups in the reverse order their B calls opened
    // them; moving one changes which group is closed.
    impl.R(true)
    impl.R(false)
    impl.R(false)
    // This works the same way as in AsyncImage: the lambda reruns with the same arguments and bit
    // 1 set in changed.
    val scope: RecomposeScopeImpl = impl.T() ?: return
    scope.d = { nextComposer: Composer, _: Int ->
        AsyncImageContent(modifier, painter, contentScale, nextComposer, changed or 1)
    }
}

// Builds the Sentry envelope endpoint and auth header from the DSN; null when it is missing or malformed.
fun parseSentryDsn(): com.moloco.sdk.internal.error.crash.data.network.h? {
    val dsn = "".trim().ifEmpty { null } ?: return null
    return try {
        val uri = URI(dsn)
        // Each of user info, host and scheme must be present and not blank, or the result is null
        // with no exception.
        val key = uri.userInfo?.takeIf { !it.isBlank() } ?: return null
        val hostName = uri.host?.takeIf { !it.isBlank() } ?: return null
        val scheme = uri.scheme?.takeIf { !it.isBlank() } ?: return null
        // Only the last path segment is kept after trailing slashes are removed. For example,
        // "/a/b/" becomes "/a/b", and "b" is the segment. A path with no slash is kept whole.
        val trimmedPath = uri.path.trimEnd('/')
        val path = trimmedPath.substringAfterLast('/', trimmedPath).takeIf { !it.isBlank() } ?: return null

        // A port is added only when the URI names one; URI.port is -1 when it does not.
        val hostAndPort = if (uri.port != -1) hostName + ":" + uri.port else hostName
        val endpoint = scheme + "://" + hostAndPort + "/api/" + path + "/envelope/"
        val authHeader = "Sentry sentry_key=$key, sentry_version=7"

        com.moloco.sdk.internal.error.crash.data.network.h(endpoint, authHeader)
    } catch (e: Exception) {
        null
    }
}

// Runs [block] directly when the current coroutine already holds this mutex, otherwise locks it first.
suspend fun <T> Mutex.runInContextOnce(block: suspend () -> T): T {
    val key = com.moloco.sdk.internal.utils.c_2(this)
    // withContext below adds b_2(key) to the context before taking the lock, and this check looks
    // up that key. Nested calls inside block therefore run directly. kotlinx Mutex is not
    // reentrant, so a second lock attempt from inside block would wait forever.
    return if (coroutineContext[key] != null) {
        block()
    } else {
        withContext(com.moloco.sdk.internal.utils.b_2(key)) {
            this@runInContextOnce.withLock { block() }
        }
    }
}

/**
 * Each event becomes its own Bundle with the type under "event_type" and the timestamp under
 * "event_timestamp". Order is kept, and an empty list gives an empty ArrayList.
 */
fun ArrayList<UsageEvent>.toBundles(): ArrayList<BaseBundle> = map {
    Bundle().apply {
        putInt("event_type", it.eventType)
        putLong("event_timestamp", it.timestamp)
    }
}.toCollection(arrayListOf())

/**
 * Builds model tasks from protobuf tasks in list order and skips any that cannot be used. An
 * animation transition is built only when fallback is non-null.
 */
fun parseTasks(list: List<Rendering.Phase.Event.Task>, fallback: AnimationTransition?): ArrayList<y_2> {
    val tasks: ArrayList<y_2> = ArrayList()
    for (task: Rendering.Phase.Event.Task in list) {
        // A task equal to the default instance has no fields set and is dropped.
        val parsedTarget: y_2? = if (task != Rendering.Phase.Event.Task.getDefaultInstance()) {
            val taskName: Rendering.Phase.Event.Task.TaskName? = task.getName()
            // Each known name maps to a fixed nonzero code; for example, TASK_NAME_START gives 13.
            // An unknown value is logged and gives 0, which drops the task below.
            val parsedTaskName: Int = if (taskName != null) {
                when (taskName) {
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_START -> 13
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE -> 6
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE -> 7
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK -> 1
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE -> 5
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP -> 4
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN -> 2
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW -> 9
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE -> 10
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS -> 11
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE -> 12
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY -> 14
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY -> 15
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN -> 3
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK -> 16
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET -> 17
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT -> 8
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> 18
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND -> 19
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE -> 20
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_REQUEST_PERMISSION -> 21
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPORT_CLICK -> 22
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_PLAY -> 23
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_PAUSE -> 24
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_LAYOUT -> 25
                    Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_ACTIVITY -> 26
                    else -> {
                        io.bidmachine.core.a_2.e(com.mbridge.msdk.config.component.base.g(taskName, 9))
                        0
                    }
                }
            } else {
                0
            }
            if (parsedTaskName != 0) {
                val target: String = task.getTarget()
                val value: String? = task.getValue()
                // Effects are parsed only when a fallback transition exists. Callers that pass
                // null, such as the before and after lists, never get a transition.
                val transition: io.bidmachine.media3.exoplayer.mediacodec.s_2? = if (fallback != null) {
                    val animationEffect: String = task.getAnimationEffect()
                    val lowerCase: Locale = Locale.ROOT
                    val asString: String = animationEffect.lowercase(lowerCase)
                    val list2: ArrayList<Any> = arrayListOf()
                    // The effect string is split on "+", and each piece is split on ":". For
                    // example, "Fade+Layout+bogus" becomes "fade", "layout" and "bogus": two
                    // effects plus one logged and skipped.
                    for (str in asString.split("+")) {
                        val valueOf: String = str.lowercase(lowerCase)
                        val effect = valueOf.split(":")
                        val parsedTaskName2: Any? = if (effect.isEmpty()) {
                            io.bidmachine.core.a_2.e(com.google.firebase.messaging.j(valueOf, 9))
                            null
                        } else {
                            when (val key = effect[0]) {
                                "slide" -> {
                                    // A slide needs the form slide:<x>:<y>, and both parts must
                                    // match entries of their enums. Any failure is logged with the
                                    // piece and the index that failed, and that effect is skipped.
                                    if (effect.size < 3) {
                                        io.bidmachine.core.a_2.e(D_2(key, valueOf, 0))
                                        null
                                    } else {
                                        val x_id2 = io.bidmachine.util.t_2.n(
                                            io.bidmachine.rendering.model.animation.effect.b_2.values() as Array<io.bidmachine.util.h>,
                                            effect[1]
                                        ) as io.bidmachine.rendering.model.animation.effect.b_2?
                                        if (x_id2 == null) {
                                            io.bidmachine.core.a_2.e(D_2(effect[1], valueOf, 1))
                                            null
                                        } else {
                                            val y_id2 = io.bidmachine.util.t_2.n(
                                                io.bidmachine.rendering.model.animation.effect.a_2.values() as Array<io.bidmachine.util.h>,
                                                effect[2]
                                            ) as io.bidmachine.rendering.model.animation.effect.a_2?
                                            if (y_id2 != null) {
                                                io.bidmachine.rendering.model.animation.effect.f(x_id2, y_id2)
                                            } else {
                                                io.bidmachine.core.a_2.e(D_2(effect[2], valueOf, 2))
                                                null
                                            }
                                        }
                                    }
                                }

                                "fade" -> io.bidmachine.rendering.model.animation.effect.d().apply { a = 1.0f }

                                "layout" -> io.bidmachine.rendering.model.animation.effect.e()

                                else -> {
                                    io.bidmachine.core.a_2.e(com.google.firebase.messaging.j(key, 10))
                                    null
                                }
                            }
                        }
                        // Failed effects are skipped one by one, so one bad piece does not drop
                        // the others.
                        if (parsedTaskName2 != null) {
                            list2.add(parsedTaskName2)
                        }
                    }
                    // If no effect parsed, the task keeps no transition instead of getting one
                    // with an empty list.
                    if (list2.isEmpty()) {
                        null
                    } else {
                        io.bidmachine.media3.exoplayer.mediacodec.s_2(fallback, list2)
                    }
                } else {
                    null
                }
                // target and value come straight from the proto; value may be null.
                y_2(parsedTaskName, target, value, transition)
            } else {
                null
            }
        } else {
            null
        }
        if (parsedTarget != null) {
            tasks.add(parsedTarget)
        }
    }
    return tasks
}

/**
 * Completes right away when the Task is already done. Otherwise it suspends until the listener
 * registered below runs.
 */
suspend fun <T> Task<T>.await(): T {
    // fast path
    if (isComplete) {
        // The exception is checked before the cancel flag, so a failed task always rethrows its
        // own exception.
        val e = exception
        return if (e == null) {
            // A canceled task with no exception surfaces as CancellationException, which coroutine
            // code treats as cancellation, not failure.
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                @Suppress("UNCHECKED_CAST")
                result as T
            }
        } else {
            throw e
        }
    }

    // Using ImmediateExecutor means the listener runs on whatever thread completes the Task.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            ImmediateExecutor.INSTANCE,
            TaskResumeListener(cont, 0)
        )
    }
}

/**
 * Builds one model bucket per non-default proto bucket, in order. Each bucket holds a mode, its
 * state groups and three task lists.
 */
fun parseTaskBuckets(list: List<Rendering.Phase.Event.TaskBucket>): ArrayList<x_2> {
    val buckets: ArrayList<x_2> = ArrayList()
    for (bucket: Rendering.Phase.Event.TaskBucket in list) {
        val parsed: x_2? = if (bucket != Rendering.Phase.Event.TaskBucket.getDefaultInstance()) {
            val animationTiming: String = bucket.getMode()
            val lowerCase: Locale = Locale.ROOT
            // The mode is matched after lowercasing. A missing or unknown mode falls back to
            // Parallel with no log.
            val eventTaskMode_id: io.bidmachine.rendering.model.A_2 =
                (io.bidmachine.util.t_2.n(
                    io.bidmachine.rendering.model.A_2.values() as Array<io.bidmachine.util.h>,
                    animationTiming.lowercase(lowerCase)
                ) as io.bidmachine.rendering.model.A_2?) ?: io.bidmachine.rendering.model.A_2.Parallel
            val stateGroups: List<String> = bucket.getStateGroupsList().toList()
            // Before and after tasks are parsed with a null fallback, so they never carry
            // animation effects.
            val animationEffect: ArrayList<y_2> =
                parseTasks(bucket.getBeforeTasksList(), null)
            val value: List<Rendering.Phase.Event.Task> = bucket.getTasksList()
            val _animationTiming: String = bucket.getAnimationTiming()
            // The timing has the form <duration>:<function>. For example, "300:ease-in(0.4)" gives
            // 300 ms with the "ease-in" function. An empty string means no animation.
            val animation: AnimationTransition? = if (_animationTiming.length != 0) {
                val next: List<String> = _animationTiming.split(":")
                val transition: String? = next.getOrNull(0)
                // The first piece is trimmed and passed to t_2.j0, and a non-null result is taken
                // as milliseconds. A null result logs the whole timing string and leaves the
                // animation null.
                val duration = transition?.trim()
                    ?.let { io.bidmachine.util.t_2.j0(it) }
                    ?.toDuration(DurationUnit.MILLISECONDS)
                if (duration == null) {
                    io.bidmachine.core.a_2.e(com.google.firebase.messaging.j(_animationTiming, 8))
                    null
                } else {
                    val timingFunction: String? = next.getOrNull(1)
                    val timingFunction2: Any =
                        timingFunction?.trim()?.lowercase(lowerCase)?.let { timing ->
                            val bracket = timing.indexOf("(")
                            // Only the text before "(" is matched, so any arguments in parentheses
                            // are ignored.
                            val functionName = if (bracket == -1) {
                                timing
                            } else {
                                timing.substring(0, bracket).trim()
                            }
                            when (functionName) {
                                "ease-in-out" -> com.explorestack.protobuf.adcom.e()
                                "ease-out" -> com.explorestack.protobuf.adcom.f()
                                "linear" -> com.explorestack.protobuf.adcom.d(26)
                                "ease-in" -> com.explorestack.protobuf.adcom.d(25)
                                else -> {
                                    io.bidmachine.core.a_2.e(D_2(functionName, timing, 3))
                                    null
                                }
                            }
                        } ?: com.explorestack.protobuf.adcom.f()
                    // A missing function part, or an unknown name (which is logged), falls back to
                    // the same constructor used for "ease-out".
                    AnimationTransition(timingFunction2, duration)
                }
            } else {
                null
            }
            // Only the main task list gets this animation as its fallback.
            val transition2: ArrayList<y_2> = parseTasks(value, animation)
            val transition3: ArrayList<y_2> =
                parseTasks(bucket.getAfterTasksList(), null)
            // The raw timing string is passed along with the parsed lists, so it is kept even when
            // it failed to parse.
            x_2(
                eventTaskMode_id,
                stateGroups,
                animationEffect,
                transition2,
                transition3,
                bucket.getAnimationTiming(),
            )
        } else {
            null
        }
        if (parsed != null) {
            buckets.add(parsed)
        }
    }
    return buckets
}

/**
 * Rebuilds protobuf tasks from model tasks. Each ordinal here names the task that parseTasks
 * encodes as ordinal + 1; for example, 0 is TRACK, which parseTasks gives code 1. An unmatched
 * ordinal throws UnreachableStateException.
 */
fun List<y_2>.toProtoTasks(): ArrayList<Rendering.Phase.Event.Task> =
    map { task ->
        Rendering.Phase.Event.Task.newBuilder()
            .setName(
                when (EnumOrdinals.ordinalOf(task.a)) {
                    0 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK
                    1 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN
                    2 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN
                    3 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP
                    4 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE
                    5 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE
                    6 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE
                    7 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT
                    8 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW
                    9 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE
                    10 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS
                    11 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE
                    12 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_START
                    13 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY
                    14 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY
                    15 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK
                    16 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET
                    17 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS
                    18 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND
                    19 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE
                    20 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REQUEST_PERMISSION
                    21 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPORT_CLICK
                    22 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PLAY
                    23 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PAUSE
                    24 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_LAYOUT
                    25 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_ACTIVITY
                    else -> throw UnreachableStateException(false)
                }
            )
            .setTarget(task.b)
            .also { t ->
                task.c?.let { t.setValue(it) }
            }
            .build()
    }.toCollection(arrayListOf())

/**
 * Returns true only when the first chunk id is one of the two accepted RIFF-style ids and the form
 * type that follows matches.
 */
fun isWavFile(input: io.bidmachine.media3.extractor.g): Boolean {
    // The same 8-byte scratch buffer serves for the header peek and then for the form type.
    val scratch = io.bidmachine.media3.common.util.m_2(8)
    val chunkId = ChunkHeader.peek(input, scratch).id
    // "RIFF" or "RF64"
    if (chunkId != 1380533830 && chunkId != 1380333108) {
        return false
    }
    // The four form-type bytes are peeked into the start of the scratch array, then read back
    // after scratch.F(0).
    input.peekFully(scratch.a, 0, 4, false)
    scratch.F(0)
    val type = scratch.g()
    // "WAVE"
    if (type != 1463899717) {
        // A wrong form type is logged with its integer value before returning false.
        io.bidmachine.media3.common.util.a_2.n("WavHeaderReader", "Unsupported form type: $type")
        return false
    }
    return true
}

/**
 * The condition passed to k.g holds only when shifting right by 8 leaves 0, which means 0..255.
 * For example, 200 passes and becomes the byte -56, while -1 fails because the shift keeps the
 * sign.
 */
fun Long.toByteExact(): Byte =
    this.also {
        k.g(this, "out of range: %s", this shr Byte.SIZE_BITS == 0L)
    }.toByte()

/**
 * Returns a SignInFlow built from the three arguments, in the same order.
 */
fun createConfig(
    flowName: String,
    createConfiguration: () -> Any?,
    onEndOfStream: (Any?) -> Unit,
): SignInFlow =
    SignInFlow(flowName, createConfiguration, onEndOfStream)

/**
 * Encodes with the encoder's charset through String.toByteArray, not through the encoder itself.
 * Input that cannot be encoded is replaced, not reported. endInclusive is passed as the end bound
 * of substring, and (0, length) skips the substring copy.
 */
inline fun CharsetEncoder.encodeRange(input: String, start: Int, endInclusive: Int): ByteArray =
    if (start == 0 && endInclusive == input.length) {
        input.toByteArray(charset())
    } else {
        input.substring(start, endInclusive).toByteArray(charset())
    }

/**
 * Follows K0_2 wrappers through their original descriptor until it reaches a
 * ClassCapturingDescriptor. Any other descriptor kind gives null.
 */
fun SerialDescriptor.getSerialClass(): KClass<*>? =
    when (this) {
        is ClassCapturingDescriptor -> kClass
        is K0_2 -> original.getSerialClass()
        else -> null
    }

/**
 * Returns the charset's canonical name.
 */
inline val Charset.charsetName: String
    get() = name()

/**
 * Skips chunks until one with chunkId is found and returns that header. E_2 is thrown for a chunk
 * too large to skip, and skipFully may fail at end of input.
 */
@Throws(E_2::class)
fun findWavChunk(
    chunkId: Int,
    input: io.bidmachine.media3.extractor.g,
    scratch: io.bidmachine.media3.common.util.m_2,
): ChunkHeader {
    var chunkHeader = ChunkHeader.peek(input, scratch)
    // Each non-matching header is logged with its id before being skipped.
    while (chunkHeader.id != chunkId) {
        com.mbridge.msdk.advanced.manager.e.p(
            chunkHeader.id,
            "Ignoring unknown WAV chunk: ",
            "WavHeaderReader"
        )
        // Chunk header plus payload, padded to an even length
        val size = chunkHeader.size + 8L + if (chunkHeader.size % 2L == 0L) 0L else 1L
        // skipFully takes an Int, so a size above Int.MAX_VALUE is rejected instead of being
        // truncated.
        if (size > Int.MAX_VALUE) {
            throw E_2.d("Chunk is too large (~2GB+) to skip; id: ${chunkHeader.id}")
        }
        input.skipFully(size.toInt())
        // The next header is peeked at the new position, the same way as the first one.
        chunkHeader = ChunkHeader.peek(input, scratch)
    }
    return chunkHeader
}

/**
 * Checks only the first count entries and throws at the first null. A count larger than the array
 * throws ArrayIndexOutOfBoundsException before any null is found.
 */
fun checkElementsNotNull(count: Int, array: Array<Any?>) {
    for (i in 0 until count) {
        if (array[i] == null) {
            // The builder capacity is the digit count of i plus the 9 characters of "at index ".
            // For example, i = 42 gives 11.
            val capacity = i.toString().length + 9
            val message = androidx.datastore.preferences.core.a_2.h("at index ", i, StringBuilder(capacity))
            throw NullPointerException(message)
        }
    }
}

/**
 * Does the same check as checkElementsNotNull, with the message built by StringConcat.withPrefix
 * and no pre-sized builder.
 */
fun requireElementsNotNull(count: Int, array: Array<Any?>) {
    for (i in 0 until count) {
        if (array[i] == null) {
            throw NullPointerException(StringConcat.withPrefix(i, "at index "))
        }
    }
}
