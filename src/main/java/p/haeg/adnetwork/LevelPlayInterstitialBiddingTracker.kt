/*
 * Picks which LevelPlay ad info to hand to the winner callback for an interstitial. startTracking
 * either forwards the ad info at once (no LevelPlay object) or polls the mediation's decision list
 * until it empties. After that it waits a configurable delay before forwarding. A later
 * onAdInfoChanged call wins over all of this: it sets a flag that the completion handler and the
 * delayed check both read, cancels every job and forwards the new info at once. All three jobs
 * share the same weakly held ad info.
 */
package p.haeg.adnetwork

import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KSuspendFunction2
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class LevelPlayInterstitialBiddingTracker(
    private var config : AdNetworkConfig?,
    private val coroutineScope: CoroutineScope,
    private val processWinnerAdNetwork: KSuspendFunction2<LevelPlayAdInfo, Boolean, Unit>,
) {

    private var adInfoRef: WeakReference<LevelPlayAdInfo>? = null

    private var trackingJob: Job? = null
    private var selectorJob: Job? = null
    private var winnerJob: Job? = null

    /**
     * Set by onAdInfoChanged and reset only by startTracking, so it stops the delayed check until
     * tracking restarts.
     */
    private var adInfoChanged = AtomicBoolean(false)

    fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        adInfoChanged.set(true)
        adInfoRef = WeakReference(adInfo)
        selectAdInfoAndContinueFlow()
    }

    private fun selectAdInfoAndContinueFlow() {
        // If the weakly held ad info has been collected, nothing is forwarded.
        adInfoRef?.get()?.let {
            cancelJobs()
            // isActive is read here inside the new coroutine, so the callback gets true unless it
            // was cancelled before starting.
            winnerJob = coroutineScope.launch {
                processWinnerAdNetwork(it, isActive)
            }
        }
    }

    fun startTracking(
        levelPlayObject: Any?,
        adInfo: LevelPlayAdInfo
    ) {
        cancelJobs()
        adInfoChanged.set(false)
        adInfoRef = WeakReference(adInfo)
        trackingJob = coroutineScope.launch {
            if (levelPlayObject == null) {
                // cancelJobs inside this call cancels trackingJob itself, so its completion
                // handler sees a cancellation and schedules no delayed check.
                selectAdInfoAndContinueFlow()
            } else {
                trackBidding(levelPlayObject)
            }
        }.apply {
            // The delayed check is scheduled only when the job ends without cancellation and no
            // onAdInfoChanged has arrived.
            invokeOnCompletion { cause ->
                when {
                    cause is CancellationException -> return@invokeOnCompletion
                    adInfoChanged.get() -> return@invokeOnCompletion
                    else -> launchAdInfoCheckWithDelay()
                }
            }
        }
    }

    private fun launchAdInfoCheckWithDelay() {
        selectorJob = coroutineScope.launch {
            // Default is 3 seconds when there is no config or no configured value.
            delay(config?.adInfoCheckDelaySeconds()?.seconds ?: 3.seconds)
            ensureActive()
            if (adInfoChanged.get()) {
                return@launch Logger.log("onAdInfoChangedWasCalled, so stopping adInfoSelectorJob!")
            }
            selectAdInfoAndContinueFlow()
        }
    }

    private suspend fun trackBidding(levelPlayLead: Any?) {
        // Default limit is 30 seconds. With the default 50 ms interval, that allows about 600
        // polls.
        withTimeout(config?.biddingTimeoutSeconds()?.seconds ?: 30.seconds) {
            val decisionInstance = MediatorRegistry.getInstance().networkDecisionClass()?.let {
                NetworkDecisionHelper.findObject(
                    ReflectionId.LEVELPLAY_NETWORK_DECISION_CLASS,
                    it,
                    levelPlayLead,
                    config?.genericDetails()?.md ?: 6
                )
            }

            // Keep polling while the decision list still has entries
            var hasPendingDecisions = true
            while (isActive && hasPendingDecisions) {
                val winnerBid = ListUtils.selectByIndex(
                    ListUtils.selectByName(
                        decisionInstance,
                        MediatorRegistry.getInstance().networkDecisionFieldName() ?: "d"
                    ),
                    2
                ) as? List<*>
                // A null result or a non-list value also ends the loop, the same as an empty list.
                hasPendingDecisions = !winnerBid.isNullOrEmpty()
                delay(config?.pollingIntervalMillis() ?: 50L)
            }
        }
    }

    fun isSameAdNetwork(adInfo: LevelPlayAdInfo): Boolean {
        // False when no ad info is held, for example after cancelJobs.
        return adInfoRef?.get()?.let { adInfo.adNetwork == it.adNetwork } == true
    }

    private fun cancelJobs() {
        winnerJob?.cancel()
        winnerJob = null
        selectorJob?.cancel()
        selectorJob = null
        trackingJob?.cancel()
        trackingJob = null
        // Clearing the reference here means the winner flow and isSameAdNetwork see no ad info
        // until one is set again.
        adInfoRef?.clear()
        adInfoRef = null
    }

}
