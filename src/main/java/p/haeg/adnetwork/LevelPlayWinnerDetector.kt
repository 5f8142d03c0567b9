/*
 * Works out which network's ad LevelPlay is showing and reports it through the callback. It reads
 * the mediator's listeners by reflection and uses their status names and ImpressionData.
 * startAdStatusChecker clears old state, stores the AdInfo and launches a coroutine. That
 * coroutine polls on each interval until a SHOW or SHOWING listener from the same auction is
 * found, nothing is still loading, or the timeout passes. When polling finds no winner,
 * detectWinner picks one from the loaded impressions. The callback gets false with a detected
 * winner and true when it falls back to the stored AdInfo; isAdInfoValid then compares later
 * AdInfo against the recorded winning network.
 */
package p.haeg.adnetwork

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import p.haeg.adnetwork.AppScopes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class LevelPlayWinnerDetector(
    private val coroutineScope: CoroutineScope?,
    private val callback: ((AdInfo?, Boolean) -> Unit)?,
    private val timeoutForDetectorMS: Long
) {

    /**
     * Holds the polling coroutine so stopStatusChecker can cancel it.
     */
    private var statusCheckJob: Job? = null

    /**
     * Holds the AdInfo being tracked; its auctionId decides which impressions count, and it is the
     * fallback value the callback receives with true.
     */
    private var adInfo: AdInfo? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Holds the winning network name, written only when a winner is notified; it is volatile so
     * the write is visible to isAdInfoValid on other threads.
     */
    @Volatile
    private var adNetwork: String? = null

    private var listeners: Set<NetworkInitializationListener>? = null

    private val listenerClassName = "com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener"

    /**
     * On any failure other than cancellation, reports the stored AdInfo with true; if no AdInfo is
     * stored, nothing is reported.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        adInfo?.let {
            if (exception !is CancellationException) {
                callback?.invoke(it, true)
            }
        }
    }

    /**
     * Returns quietly without a scope and throws if the scope is cancelled, so no callback fires
     * after a stop; a null argument falls back to the stored AdInfo with true.
     */
    private fun notifyWinner(adInfo: AdInfo?) {
        val scope = coroutineScope ?: return

        scope.coroutineContext.ensureActive()
        adInfo?.let {
            adNetwork = it.adNetwork
            callback?.invoke(it, false)
        } ?: callback?.invoke(this@LevelPlayWinnerDetector.adInfo, true)
    }

    private fun reset() {
        adNetwork = null
        listeners = null
        adInfo = null
    }

    // Listeners are resolved by reflection once and cached until reset
    private fun getOrLoadListeners(): Set<NetworkInitializationListener>? {
        // When the registry returns null, the cache stays null and the lookup is tried again on
        // the next call.
        if (listeners == null) {
            listeners = MediatorRegistry.getInstance().getAllListeners()?.let {
                ReflectionUtils.findFieldsOfType(NetworkInitializationListener::class.java, it, 6)
            }
        }
        return listeners
    }

    private fun detectWinner() {
        getOrLoadListeners()?.takeIf { it.isNotEmpty() }?.let { listenerList ->
            val allLoadedImpressions = mutableListOf<ImpressionData>()

            listenerList.forEach { adNetwork ->
                val status = MediatorRegistry.getInstance().getStatus(adNetwork)?.name
                if (status == "SHOW" || status == "SHOWING") {
                    findImpressionData(adNetwork)?.let {
                        notifyWinner(AdInfo(it))
                        // Returns from detectWinner itself, so a shown ad from the same auction
                        // beats any loaded one.
                        return
                    }
                } else if (status == "LOADED") {
                    val loadedImpressionData = findImpressionData(adNetwork)
                    loadedImpressionData?.let {
                        allLoadedImpressions.add(loadedImpressionData)
                    }
                }
            }

            // fall back / logic when no SHOW / SHOWING available
            collectCurrentImpression(allLoadedImpressions)

            // prefer BID precision data, otherwise RATE precision data
            val winner = allLoadedImpressions.takeIf {
                it.any { it.precision == "BID" }
            }?.filter {
                it.precision == "BID"
            }
                ?: allLoadedImpressions.filter {
                    it.precision == "RATE"
                }
            // For example, BID 0.5, BID 0.8 and RATE 1.2 give 0.8, because any BID entry excludes
            // every RATE entry; with neither kind present the list is empty and the stored AdInfo
            // is reported with true.
            val bestWinner = winner.sortedByDescending { it.revenue }.firstOrNull()
            val bestWinnerWithUnityPriority = selectWinner(allLoadedImpressions, bestWinner)
            notifyWinner(bestWinnerWithUnityPriority?.let { AdInfo(it) })
        }
            ?: run {
                // With no listeners, nothing is reported if the scope is null; otherwise the
                // stored AdInfo is reported as a fallback.
                coroutineScope?.coroutineContext?.ensureActive() ?: return
                callback?.invoke(adInfo, true)
            }
    }

    private fun convertToImpressionData(adNetworkData: Any?): ImpressionData? {
        return ReflectionUtils.findFieldOfType(ImpressionData::class.java, adNetworkData, 1)
    }

    private fun findImpressionData(adNetworkData: NetworkInitializationListener): ImpressionData? {
        return convertToImpressionData(adNetworkData)?.let {
            // Drops impressions from other auctions, which may be stale.
            if (it.auctionId == adInfo?.auctionId) {
                it
            } else null
        }
    }

    @Synchronized
    fun isAdInfoValid(adInfo: AdInfo?): Boolean {
        if (adNetwork == null) return false
        if (adNetwork?.isBlank() == true) return false
        val whiteListed = adInfo?.let { it.adNetwork?.equals(adNetwork) } ?: false
        adInfo?.let {
            collectData(whiteListed, it)
        }
        return whiteListed
    }

    private fun collectData(whiteListed: Boolean, adInfo: AdInfo) {
        // Runs on the shared scope so the caller is not blocked: a match flushes the collected
        // stats and a mismatch records the missed ad.
        AppScopes.sharedScope.launch(LevelPlayMissedAdCollector.exceptionHandler) {
            if (whiteListed) {
                LevelPlayMissedAdCollector.flushStats()
            } else {
                LevelPlayMissedAdCollector.recordMissedAd(adInfo)
            }
        }
    }

    fun stopStatusChecker() {
        statusCheckJob?.cancel()
        reset()
    }

    /**
     * If the listener class is missing, the given AdInfo is reported with true at once; with a
     * null scope no job starts and nothing is reported.
     */
    fun startAdStatusChecker(adInfo: AdInfo, checkInterval: Long) {
        reset()
        this.adInfo = adInfo
        if (!ClassAvailability.isClassAvailable(listenerClassName)) {
            callback?.invoke(adInfo, true)
            return
        }

        statusCheckJob = coroutineScope?.launch(exceptionHandler) {
            // Reaches detectWinner after a timeout, when nothing is still loading, or when the
            // scope stops being active.
            if (!checkWithTimeoutIfWinnerWasFound(checkInterval)) {
                ensureActive()
                detectWinner()
            }
        }
    }

    /**
     * Yields true only when a winner was notified; a timeout gives null, which becomes false.
     */
    private suspend fun checkWithTimeoutIfWinnerWasFound(checkInterval: Long): Boolean {
        return withTimeoutOrNull(timeoutForDetectorMS) {
            while (isActive) {
                coroutineScope?.coroutineContext?.ensureActive()
                // The delay comes first, so the first check happens one interval after the start.
                delay(checkInterval)

                val adNetworkList = mutableListOf<AdNetworkEntry>()
                getOrLoadListeners()?.forEach { listener ->
                    MediatorRegistry.getInstance().getStatus(listener)?.let {
                        adNetworkList.add(AdNetworkEntry(it.name, listener))
                    }
                }

                // SHOWING is preferred over SHOW, and the first match in the listener set's order
                // wins.
                val showingWinner = adNetworkList.firstOrNull { it.status == "SHOWING" }?.listener
                val winner = showingWinner ?: adNetworkList.firstOrNull { it.status == "SHOW" }?.listener

                reportDuplicateStatuses(adNetworkList)

                winner?.let { listener ->
                    convertToImpressionData(listener)?.let {
                        // A shown ad from another auction is ignored and polling continues.
                        if (it.auctionId == adInfo?.auctionId) {
                            notifyWinner(AdInfo(it))
                            return@withTimeoutOrNull true
                        }
                    }
                }

                val pendingLoadingAds = adNetworkList.filter {
                    it.status == "LOADING" || it.status == "INIT_IN_PROGRESS"
                }
                // Ends polling early once no listener is LOADING or INIT_IN_PROGRESS, and lets
                // detectWinner choose among the loaded ads.
                if (pendingLoadingAds.isEmpty()) return@withTimeoutOrNull false
            }
            false
        } ?: false
    }

    private fun reportDuplicateStatuses(adNetworkList: List<AdNetworkEntry>) {
        // Two or more listeners reporting the same shown status are sent to analytics.
        adNetworkList.filter { it.status == "SHOWING" }.takeIf { it.size > 1 }?.let { showingList ->
            logUnusualStatus("SHOWING", showingList)
        }
        adNetworkList.filter { it.status == "SHOW" }.takeIf { it.size > 1 }?.let { showList ->
            logUnusualStatus("SHOW", showList)
        }
    }

    private fun collectCurrentImpression(impressionDataList: MutableList<ImpressionData>) {
        // Adds the tracked AdInfo's own impression so that it competes with the loaded ones.
        adInfo?.let {
            val impressionData = convertToImpressionData(it)
            impressionData?.let {
                impressionDataList.add(impressionData)
            }
        }
    }

    private fun selectWinner(impressionDataDataList: MutableList<ImpressionData>, winner: ImpressionData?): ImpressionData? {
        // The first unityads impression replaces the winner only on exactly equal revenue. For
        // example, if the winner earns 0.8 and unityads also earns 0.8, unityads is picked.
        val unityWinnerImpression = impressionDataDataList.firstOrNull {
            it.adNetwork == "unityads"
        }?.takeIf {
            it.revenue == winner?.revenue
        }
        return unityWinnerImpression ?: winner
    }

    private fun logUnusualStatus(status: String, adNetworkList: List<AdNetworkEntry>) {
        // Each listener is written on its own line as the string form of its ImpressionData, which
        // may be "null".
        val message = adNetworkList.joinToString("\n") { item ->
            convertToImpressionData(item.listener).toString()
        }
        Analytics.report(AnalyticsEvent.LEVELPLAY_MEDIATION_PROBLEM, "We have unusual multiple enum status[$status] while detecting winner of LevelPlay mediation: $adInfo", message)
    }

}
