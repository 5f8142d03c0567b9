package p.haeg.adnetwork

import android.os.Looper
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import kotlin.time.Duration.Companion.seconds

/**
 * Responsible for extracting interstitial video dialogs from the Prebid SDK
 * and reporting them through the ad network's event manager.
 *
 * This class handles:
 * - Finding interstitial videos via reflection
 * - Scheduling extraction with timeouts and a reflection fallback
 * - Switching to the main thread when needed
 */
class PrebidInterstitialVastDialogExtractor(
    private val adNetworkParams: AdNetworkParams,
    private val config: PrebidAdNetworkInterstitialConfig?
) {

    companion object {
        private val INITIAL_DELAY = 1.seconds
        private val EXTRACTION_TIMEOUT = 40.seconds
    }

    private var videoJob: Job? = null
    private var fallbackJob: Job? = null
    private var extractionJob: Job? = null

    /**
     * Searches the foreground activity for the interstitial video within a timeout,
     * falling back to [alternativeDialogExtraction] when nothing is found.
     */
    fun extract(impressionCallback: Any?) {
        // Return before any coroutine starts when Prebid's video class is absent, so the
        // InterstitialVideo class literals below are never resolved without it.
        if (!ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) return
        videoJob = adNetworkParams.coroutineScope.launch {
            // The activity search gets one second; a timeout gives null and takes the same
            // fallback path as finding nothing.
            val extractedDialog = withTimeoutOrNull(INITIAL_DELAY) {
                val activity =
                    ForegroundActivityManager.getCurrentActivity() ?: ReflectionFieldReader.findCurrentActivity()
                // Falls back to 3 when there is no config or no activity search details.
                val vastMdThreshold = config?.activitySearchDetails()?.vastMD ?: 3
                ReflectionUtils.searchActivity(
                    InterstitialVideo::class.java,
                    activity,
                    vastMdThreshold
                )
            }

            if (extractedDialog != null) {
                // isActive is read at post time, so a job cancelled by cancelJobs after the search
                // dispatches nothing.
                postDialogIfActive(extractedDialog) { isActive }
            } else {
                alternativeDialogExtraction(impressionCallback)
            }
        }
    }

    /**
     * Runs [displayDialog] on the main thread, launching a coroutine on the main
     * dispatcher when called from another thread.
     */
    private fun alternativeDialogExtraction(impressionCallback: Any?) {
        // On the main thread the display runs at once; from any other thread it is launched on
        // Dispatchers.Main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayDialog(impressionCallback)
        } else {
            fallbackJob = adNetworkParams.coroutineScope.launch(Dispatchers.Main) {
                // Skips the display if cancellation arrived before the launched coroutine started.
                ensureActive()
                displayDialog(impressionCallback)
            }
        }
    }

    /**
     * Orchestrates the display of the interstitial dialog with timeout handling.
     */
    private fun displayDialog(impressionCallback: Any?) {
        val interstitialVideo = findInterstitialVideo(impressionCallback)
        if (interstitialVideo != null) {
            // The default predicate is always true, so this path posts without checking for
            // cancellation.
            postDialogIfActive(interstitialVideo)
        } else {
            // The direct field chain found nothing, so the callback object is searched with
            // reflection under the 40-second timeout.
            extractDialogWithReflection(impressionCallback) { inter ->
                postDialogIfActive(inter)
            }
        }
    }

    /**
     * Attempts to find the interstitial video via reflection chain.
     */
    private fun findInterstitialVideo(impressionCallback: Any?): InterstitialVideo? {
        // Follows interstitialController, then bidInterstitialView, then interstitialVideo; a null
        // callback or any missing link yields null.
        return ReflectionRunner.runSafely {
            // Both Prebid types must be loadable before their class literals are used.
            if (ClassAvailability.isClassAvailable("org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface") &&
                ClassAvailability.isClassAvailable("org.prebid.mobile.api.rendering.InterstitialView")
            ) {
                impressionCallback?.let {
                    val prebidMobileInterstitialControllerInterface =
                        ReflectionFieldReader.getField(
                            it,
                            "interstitialController",
                            PrebidMobileInterstitialControllerInterface::class.java
                        )
                    prebidMobileInterstitialControllerInterface?.let { controllerInterface ->
                        val interstitialView =
                            ReflectionFieldReader.findField(
                                controllerInterface,
                                "bidInterstitialView",
                                InterstitialView::class.java
                            )
                        interstitialView?.let { view ->
                            ReflectionFieldReader.findField(
                                view,
                                "interstitialVideo",
                                InterstitialVideo::class.java
                            )
                        }
                    }
                }
            } else {
                null
            }
        } as InterstitialVideo?
    }

    /**
     * Extracts the dialog with a timeout using reflection.
     */
    private fun extractDialogWithReflection(
        impressionCallback: Any?,
        onDialogExtracted: (InterstitialVideo?) -> Unit
    ) {
        extractionJob = adNetworkParams.coroutineScope.launch(Dispatchers.Main) {
            val dialog = withTimeoutOrNull(EXTRACTION_TIMEOUT) {
                ensureActive()
                // Unlike the activity search, no default is applied here, so the threshold may be
                // null.
                val vastMdThreshold = config?.dialogSearchDetails()?.vastMD
                ReflectionUtils.searchObject(
                    ReflectionId.PREBID_INTERSTITIAL_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    impressionCallback,
                    vastMdThreshold
                )
            }
            // A timeout passes null to the callback, which then posts nothing; cancellation stops
            // here before the callback runs.
            ensureActive()
            onDialogExtracted(dialog)
        }
    }

    /**
     * Posts the dialog to the event manager if the coroutine is still active.
     */
    private fun postDialogIfActive(dialog: Any?, isCoroutineActive: () -> Boolean = { true }) {
        // A null dialog is dropped; otherwise player-data-ready is always dispatched before
        // dialog-displayed.
        if (isCoroutineActive() && dialog != null) {
            adNetworkParams.eventManager.dispatch(Event.ON_AD_PLAYER_DATA_READY, dialog)
            adNetworkParams.eventManager.dispatch(Event.ON_AD_DIALOG_DISPLAYED, dialog)
        }
    }

    /**
     * Cancels all active jobs.
     */
    fun cancelJobs() {
        // Each reference is cleared after cancelling, so calling this again is harmless.
        videoJob?.cancel()
        videoJob = null
        fallbackJob?.cancel()
        fallbackJob = null
        extractionJob?.cancel()
        extractionJob = null
    }
}
