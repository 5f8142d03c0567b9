/*
 * Bundles many unrelated small operations into one callable. The constructor stores an untyped
 * argument and then a type number, the reverse order of ActionLambda's parameters. invoke() casts
 * the argument for that type and runs the matching branch, which may build log text, create task
 * managers, coroutine scopes or rendering helpers, run stored runnables, or close UI. Nothing is
 * cast or built until the object is invoked, so it can be handed wherever a deferred () -> Any? is
 * expected.
 */
package io.bidmachine

import android.content.res.Configuration
import android.media.AudioAttributes
import android.os.Handler
import android.webkit.ConsoleMessage
import audio.AudioFocusHandler
import com.explorestack.protobuf.adcom.Context
import com.facebook.appevents.h
import com.moloco.sdk.internal.publisher.O_2
import compat.AudioFocusCompat
import delegate.Delegate
import delegate.DelegateWrapper
import io.bidmachine.core.CoreLogger
import io.bidmachine.iab.IabError
import io.bidmachine.iab.mraid.MraidOrientationProperties
import io.bidmachine.iab.utils.IabUtils
import io.bidmachine.internal.DispatcherHolder
import io.bidmachine.internal.RenderingConfigFactory
import io.bidmachine.internal.SerializedValue
import io.bidmachine.nativead.view.NativeAdContainerView
import io.bidmachine.rendering.RenderingInitializer
import io.bidmachine.rendering.internal.RenderingDispatchers
import io.bidmachine.rendering.internal.groups.GroupController
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundCalculator
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundMode
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundParams
import io.bidmachine.rendering.internal.repository.MediaRepository
import io.bidmachine.rendering.internal.state.StateController
import io.bidmachine.rendering.internal.state.StateSnapshot
import io.bidmachine.rendering.internal.view.privacy.PrivacyView
import io.bidmachine.rendering.model.AdPhase
import io.bidmachine.rendering.view.RenderingDialog
import io.bidmachine.util.AudioFocusListener
import io.bidmachine.util.ComponentInfo
import io.bidmachine.util.NamedEntity
import io.bidmachine.util.SimpleError
import io.bidmachine.util.cache.FileCache
import io.bidmachine.util.cache.MediaCacheStore
import io.bidmachine.util.file.EvictionPolicy
import io.bidmachine.util.taskmanager.coroutine.DispatcherTaskManager
import io.bidmachine.util.taskmanager.handler.HandlerTaskManager
import kotlinx.coroutines.CoroutineScope
import sampling.SamplingConfig
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DeferredAction(
    val argument: Any?,
    val type: Int,
) : () -> Any? {

    /** Runs [action] and reports, but does not rethrow, any failure. */
    constructor(action: () -> Any?) : this(action, 15)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Type numbers not listed fall to the last branch, which calls the argument as a function
        // and returns its result without catching anything. Type 15 is the catching variant.
        return when (type) {
            0 -> DispatcherTaskManager((argument as AdResponseCacheParamsCollector).ioDispatcher)
            1 -> {
                (argument as Context.Device.Builder).setIfa("00000000-0000-0000-0000-000000000000")
                Unit
            }
            2 -> "Callback - onError: ${argument as IabError}"
            3 -> "Callback - onOrientation: ${argument as MraidOrientationProperties}"
            4 -> {
                val args = argument as Array<Any?>
                String.format("Show failed: interstitial is not ready", *args)
            }
            // replace removes every occurrence of the fixed marker text, wherever it appears in
            // the message, not only at the start.
            5 -> (argument as ConsoleMessage).run { message().replace("AppodealAlert:", "") }
            6 -> {
                // Orientation values follow Configuration: 1 is portrait, 2 is landscape and 0 is
                // undefined. Any other value, such as 3, prints UNKNOWN.
                val orientation = (argument as Configuration).orientation
                val handler: Handler = IabUtils.mainHandler
                StringBuilder("onConfigurationChanged: ").apply {
                    append(
                        when (orientation) {
                            1 -> "PORTRAIT"
                            2 -> "LANDSCAPE"
                            0 -> "UNDEFINED"
                            else -> "UNKNOWN"
                        },
                    )
                }.toString()
            }
            // Each invocation creates a separate scope from the holder's dispatcher, so repeated
            // calls never share one.
            7 -> (argument as DispatcherHolder).run { CoroutineScope(O_2.p(M6.H_2.e(), this.dispatcher)) }
            8 -> {
                // Null or empty serialized text returns null at once. Otherwise a failure in O_2.e
                // is logged through CoreLogger and also yields null, so callers get null for both
                // missing and failing data.
                val value = (argument as SerializedValue).value
                if (value.isNullOrEmpty()) {
                    return null
                }
                runCatching { O_2.e(value) }
                    .onFailure(CoreLogger::logException)
                    .getOrNull()
            }
            9 -> {
                (argument as io.bidmachine.media3.exoplayer.analytics.i).run()
                Unit
            }
            10 -> {
                (argument as PendingRunnable).run()
                Unit
            }
            11 -> {
                val initialized: AtomicBoolean = RenderingInitializer.initialized
                val context: android.content.Context = (argument as NativeAdContainerView).getContext()
                // Rendering is initialized with a config built from the container view's context.
                // This case returns whatever initialize returns.
                RenderingInitializer.initialize(RenderingConfigFactory.create(context))
            }
            12 -> GroupController((argument as AdPhase).groupParams)
            13 -> {
                val config = argument as SamplingConfig
                val size = config.size
                // Sampling uses a square: width and height both take config.size, with averaging
                // on the rendering background dispatcher. The handler comes from the task manager
                // read through handlerTaskManager.value.
                val background = RenderingDispatchers.background

                MeanBackgroundCalculator(
                    MeanBackgroundParams(size, size, MeanBackgroundMode.AVERAGE),
                    background,
                    (config.handlerTaskManager.value as HandlerTaskManager).handler,
                )
            }
            14 -> "component name - ${argument as ComponentInfo}"
            15 -> {
                // The cast and the call both run inside runCatching, and any failure is passed to
                // h.f inside a second runCatching. This type therefore never throws, and it
                // returns Unit whatever the function produced.
                runCatching { (argument as () -> Any?).invoke() }
                    .onFailure { runCatching { h.f(it) } }
                Unit
            }
            // The repository's cache provider is called at invoke time. A provider that returns
            // something other than a MediaCacheStore fails the cast.
            16 -> ((argument as MediaRepository).cacheProvider as () -> Any?).invoke() as MediaCacheStore<*>
            // Pairs the controller with the state it holds at the moment of invocation.
            17 -> (argument as StateController).run { StateSnapshot(this, currentState) }
            18 -> {
                (argument as PrivacyView).onCloseClickListener.invoke()
                Unit
            }
            19 -> {
                (argument as RenderingDialog).dismiss()
                Unit
            }
            20 ->
                (argument as AudioFocusHandler).run {
                    // Builds a focus request with fixed usage and content-type attributes and the
                    // handler's listener, which must be an AudioFocusListener.
                    AudioFocusCompat.newRequestBuilder().run {
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(1)
                                .setContentType(3).build(),
                        )
                        setOnAudioFocusChangeListener(listener as AudioFocusListener)
                        build()
                    }
                }
            21 ->
                (argument as NamedEntity).run {
                    "${name as String} @${Integer.toHexString(hashCode())}"
                }
            22 ->
                "Cleanup is skipped due not existing eviction policy (free space ${
                (argument as EvictionPolicy?)?.freeSpacePercent
                }%)"
            // Only the pair's second element is shown, and it must be a String, or the cast fails.
            23 -> "Return from cache: ${(argument as Pair<*, *>).second as String}"
            // Each list element goes on its own line after the header. For example, [a, b] gives
            // the header followed by the lines "a" and "b".
            24 -> "Download and score stat:\n${(argument as ArrayList<*>).joinToString("\n")}"
            25 -> "Unhold holder's media files, holder: $argument"
            // Works like type 7, but the dispatcher comes from the file cache's dispatcher
            // provider, called once per invocation.
            26 -> (argument as FileCache).run { CoroutineScope(O_2.p(M6.H_2.e(), this.dispatcherProvider.dispatcher())) }
            27 -> (argument as SimpleError).description
            28 -> DelegateWrapper(argument as Delegate)
            else -> (argument as () -> Any?).invoke()
        }
    }
}
