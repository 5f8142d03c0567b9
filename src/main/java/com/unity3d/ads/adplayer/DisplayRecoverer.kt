/*
 * Recovers a fullscreen ad display that was destroyed from outside by relaunching
 * FullScreenWebViewDisplay over the focused host activity and waiting for that display to report
 * ready. start must run first with a scope, so the time the display for this opportunityId was
 * hidden gets tracked. handleExternalDestroy then runs checks in order: WebView-less data, task
 * removal, background age, a focused activity and a host match. Each failed check sends a failure
 * diagnostic tagged with a reason and returns false. The launch goes through launchDisplay and
 * getIntent, and success needs a DisplayReady message for the same opportunity.
 */
package com.unity3d.ads.adplayer

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.FocusState
import com.unity3d.ads.core.data.repository.OrientationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import org.json.JSONObject

/**
 * Owns native show-display recovery after the fullscreen display has been destroyed externally.
 * The [AtomicBoolean] lets only one recovery incident run at a time.
 */
class DisplayRecoverer(
    private val opportunityId: String,
    private val adObject: AdObject?,
    private val sessionRepository: SessionRepository,
    private val focusRepository: FocusRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val context: Context,
    private val orientationRepository: OrientationRepository,
    private val showOptions: AndroidShowOptions,
) {

    // MARK: - State

    private val incidentInProgress = AtomicBoolean(false)
    /**
     * Holds the elapsedRealtime at which the display was first hidden, or 0 while it is visible or
     * was never hidden.
     */
    private val displayHiddenAtMs = AtomicLong(0L)

    companion object {
        // Used when the remote flag is null or 0.
        const val DEFAULT_MAX_BACKGROUND_AGE_MS = 30_000L
        // getIntent sets this extra to true on every relaunch intent.
        const val EXTRA_RECOVERY_REATTACH = "isRecoveryReattach"
        // Applies separately to the wait for a focused activity and to the wait for DisplayReady,
        // so a recovery can take about ten seconds in all.
        private const val RECOVERY_TIMEOUT_MS = 5_000L

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // Logs before the null check, so a call with a null intent is logged too.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent starts nothing and throws nothing.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "com.unity3d.ads")
            context.startActivity(intent)
        }
    }

    // MARK: - Lifecycle

    /** Begin observing display visibility events and tracking background age. */
    fun start(scope: CoroutineScope) {
        // The collection lasts as long as the given scope; stop does not end it.
        AndroidFullscreenWebViewAdPlayer.displayMessages
            .filterIsInstance<DisplayMessage.VisibilityChanged>()
            .filter { it.opportunityId == opportunityId }
            .onEach { message ->
                if (message.isVisible) {
                    displayHiddenAtMs.set(0L)
                } else {
                    // compareAndSet keeps the earliest hidden time. If the display is hidden at
                    // 10_000 and hidden again at 12_000, the value stays 10_000 until it becomes
                    // visible.
                    displayHiddenAtMs.compareAndSet(0, SystemClock.elapsedRealtime())
                }
            }
            .launchIn(scope)
    }

    /** Stop the task-removal service. */
    fun stop() {
        // Only the task-removal service is stopped here.
        AdTaskRemovalDetectionService.stop(context)
    }

    // MARK: - Recovery

    /**
     * Attempts to recover the native display after it was destroyed externally.
     * Returns `true` if the SDK considers the display recovered or an incident is already
     * being handled, `false` otherwise.
     */
    suspend fun handleExternalDestroy(sdkAlreadyDestroyed: Boolean): Boolean {
        // The flag is cleared only after a successful recovery. After a failure or an exception,
        // any later call returns true without retrying.
        if (!incidentInProgress.compareAndSet(false, true)) {
            return true
        }

        return try {
            sendDiagnosticEvent("native_show_display_external_destroy", adObject = adObject)

            // consumeTaskRemoved is called even when sdkAlreadyDestroyed is true. In that case no
            // recovery attempt and no failure event follow.
            val taskRemoved = AdTaskRemovalDetectionService.consumeTaskRemoved()
            val recovered = if (sdkAlreadyDestroyed) false else attemptDisplayRecovery(taskRemoved)

            if (recovered) {
                incidentInProgress.set(false)
            }

            recovered
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of being reported
            // as false.
            throw e
        } catch (_: Throwable) {
            false
        }
    }

    private suspend fun attemptDisplayRecovery(taskRemoved: Boolean): Boolean {
        sendDiagnosticEvent("native_show_display_recovery_attempt", adObject = adObject)

        if (adObject?.webViewLessLoadingRequiredData != null) {
            fail("webview_less_unsupported")
            return false
        }
        if (taskRemoved) {
            fail("task_removed")
            return false
        }

        val backgroundedAtMs = displayHiddenAtMs.get()
        // Example with the 30_000 default: hidden at 10_000 and checked at 45_000 gives an age of
        // 35_000, so recovery stops here.
        if (backgroundedAtMs != 0L && SystemClock.elapsedRealtime() - backgroundedAtMs > maxBackgroundAgeMs()) {
            fail("background_age_exceeded")
            return false
        }

        val activity = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            // Takes the first focused activity that is still alive and is not the fullscreen
            // display itself.
            focusRepository.focusState
                .mapNotNull { state ->
                    (state as? FocusState.Focused)?.activity?.get()
                        ?.takeUnless { it is FullScreenWebViewDisplay }
                }
                .first()
        } ?: run {
            fail("foreground_timeout")
            return false
        }
        // Fails only when the ad's own activity is still alive and is a different instance. A null
        // or cleared reference passes.
        if (adObject?.activity?.get().let { it != null && it !== activity }) {
            fail("host_mismatch")
            return false
        }

        val isConfirmed = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            coroutineScope {
                val listenerStarted = CompletableDeferred<Unit>()
                val displayReadyAsync = async {
                    AndroidFullscreenWebViewAdPlayer.displayMessages
                        .onSubscription { listenerStarted.complete(Unit) }
                        .filter { it is DisplayMessage.DisplayReady && it.opportunityId == opportunityId }
                        .first()
                }
                listenerStarted.await()

                // A launch failure cancels the listener and yields null, so it is reported below
                // the same way as a timeout.
                launchDisplay(activity).fold(
                    onSuccess = { displayReadyAsync.await() },
                    onFailure = {
                        displayReadyAsync.cancel()
                        null
                    },
                )
            }
        }

        if (isConfirmed != null) {
            sendDiagnosticEvent("native_show_display_recovery_success", adObject = adObject)
            return true
        }

        fail("confirm_timeout")
        return false
    }

    // MARK: - Helpers

    private fun fail(reason: String) {
        sendDiagnosticEvent(
            "native_show_display_recovery_failure",
            tags = mapOf("reason" to reason),
            adObject = adObject,
        )
    }

    private fun maxBackgroundAgeMs(): Long {
        val remote = sessionRepository.featureFlags.recoverFullscreenDisplayMaxBackgroundAgeMs
        // A remote value of 60000 gives 60_000 ms, and 0 or null gives 30_000 ms.
        return if (remote == null || remote == 0) DEFAULT_MAX_BACKGROUND_AGE_MS else remote.toLong()
    }

    private fun launchDisplay(startContext: Context): Result<Unit> {
        val configuredFlags = sessionRepository.nativeConfiguration.overwriteIntentFlagActivity
        // A nonzero configured value replaces the built-in flags entirely rather than being
        // combined with them.
        val defaultFlags = if (configuredFlags != 0) {
            configuredFlags
        } else {
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        return runCatching {
            startActivitySafely(startContext, getIntent(startContext, defaultFlags))
        }.recoverCatching {
            // Retry once with the built-in flags when custom flags were used.
            if (defaultFlags != (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)) {
                startActivitySafely(
                    startContext,
                    getIntent(startContext, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION),
                )
            } else {
                throw it
            }
        }
    }

    private fun getIntent(providedContext: Context, intentFlags: Int): Intent {
        val intent = Intent(providedContext, FullScreenWebViewDisplay::class.java)
        intent.putExtra("opportunityId", opportunityId)
        // The show options are added only when present, serialized as a JSON string.
        showOptions.unityAdsShowOptions?.let {
            intent.putExtra("showOptions", JSONObject(it).toString())
        }
        intent.addFlags(intentFlags)
        intent.putExtra(
            "orientation",
            orientationRepository.getResumedActivityOrientation().value
        )
        intent.putExtra(EXTRA_RECOVERY_REATTACH, true)
        return intent
    }
}
