/*
 * Counts interstitial ads and missed ones in a single in-memory MissedAdData, recording each miss
 * as an instance and network description. The first access loads stored stats in the background,
 * or saves the fresh object when none are stored. Every recordMissedAd or flushStats call adds one
 * to the total, saves the data, then reads it back from the store to decide whether to report.
 * When a report is sent, a summary is added and the stored object becomes the in-memory one.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

object LevelPlayMissedAdCollector {

    private var missedAdData = MissedAdData(lastUpdated = System.currentTimeMillis())

    /**
     * Swallows exceptions from the background load so they do not reach the shared scope.
     */
    val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Failures while loading the stored stats are ignored.
            }
        }

    init {
        AppScopes.instance.sharedScope.launch(exceptionHandler) {
            MissedAdStore.load(AdFormat.INTERSTITIAL)?.let {
                missedAdData = it
            } ?: persistMissedAd()
        }
    }

    fun recordMissedAd(adInfo: AdInfo) {
        missedAdData.apply {
            missedCount++
            missedAds.add(adInfo.describeAdInfo())
        }
        // A missed ad also counts toward the total, so missedCount never grows without totalAds
        // growing too.
        updateTotalAdsCount()
        persistMissedAd()
        sendPeriodicReport()
    }

    fun flushStats() {
        updateTotalAdsCount()
        persistMissedAd()
        sendPeriodicReport()
    }

    private fun persistMissedAd() {
        MissedAdStore.save(missedAdData)
    }

    private fun AdInfo.describeAdInfo(): String {
        return "inst[${this.instanceName}] | Ad[${this.adNetwork}]"
    }

    private fun updateTotalAdsCount() {
        missedAdData.apply {
            // Also refreshes lastUpdated.
            totalAds++
            lastUpdated = System.currentTimeMillis()
        }
    }

    // Reports the stored stats on every 40th ad.
    private fun sendPeriodicReport() {
        // Reads the copy just saved rather than memory. With a stored total of 40 or 80 the stats
        // are sent; with 41 nothing happens.
        MissedAdStore.load(AdFormat.INTERSTITIAL)?.let { dbData ->
            if (dbData.totalAds % 40 == 0) {
                sendStats(dbData)
                // The summary is built from the in-memory counts and then saved together with the
                // loaded data.
                dbData.summary =
                    "TotalAds[${missedAdData.totalAds}] \nMissedAds[${missedAdData.missedCount}] \nLastSentDate[${Date()}]"
                missedAdData = dbData
                persistMissedAd()
            }
        }
    }

    private fun sendStats(data: MissedAdData) {
        Analytics.track(AnalyticsEvent.LP_STAT, data.toString())
    }
}
