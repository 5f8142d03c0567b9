/*
 * Tracks how long the app stays in the foreground across launches and reports it together with
 * stored LTV ads. Foreground and background calls do their work in the shared scope on
 * Dispatchers.IO. They persist the last transition time and the accumulated seconds to
 * LocalStorage, so the totals survive a restart. A foreground that arrives after the stored time
 * has aged past the threshold sends the previous session and starts a new one.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import com.mibefen.sdk.network.endpoints.LtvEndpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LtvSessionManager {

    /**
     * In-memory last foreground time in ms, null until the first foreground in this process, so a
     * background before that adds no seconds.
     */
    private var lastForegroundTimeMillis: Long? = null
    private var totalSessionSeconds: Int? = null

    fun onApplicationForegrounded() {
        if (!SdkConfigManager.instance.getSdkConfig().isLtvEnabled()) return

        AppScopes.instance.sharedScope.launch(Dispatchers.IO) {
            restoreSessionState()

            val now = System.currentTimeMillis()
            lastForegroundTimeMillis = now
            LocalStorage.getInstance().putLong("ltltv", lastForegroundTimeMillis!!)
        }
    }

    fun restartSessionIfActive() {
        if (AdTestManager.instance.shouldStartNewSession()){
            startNewSession()
        }
    }

    fun onApplicationBackgrounded() {
        if (!SdkConfigManager.instance.getSdkConfig().isLtvEnabled()) return

        AppScopes.instance.sharedScope.launch(Dispatchers.IO) {

            val now = System.currentTimeMillis()
            lastForegroundTimeMillis?.let {
                // Integer division drops partial seconds: a foreground at 10_000 ms and a
                // background at 75_500 ms add 65.
                totalSessionSeconds = (totalSessionSeconds ?: 0) + ((now - it) / 1000).toInt()
                LocalStorage.getInstance().putInt("ltltvd", totalSessionSeconds!!)
            }
            // Written even when no foreground time is known, so the next foreground measures
            // expiry from this background moment.
            LocalStorage.getInstance().putLong("ltltv", now)
        }
    }

    private fun onLtvSendResult(ltvAds: List<LtvAd>, result: EndpointResult, response: String?, error: Any?) {
        AppScopes.instance.sharedScope.launch(Dispatchers.IO) {
            LtvAdStore.instance.onLtvAdsSent(ltvAds)
        }
    }

    private fun restoreSessionState() {
        val lastAppForegroundTime = LocalStorage.getInstance().getLong("ltltv", 0L)
        val appForegroundThreshold = SdkConfigManager.instance.getSdkConfig().getLtvSessionThreshold()

        // The threshold is compared with a millisecond gap: stored 1_000_000, now 1_400_000 and
        // threshold 300_000 give 400_000 > 300_000, so the old session is sent.
        if (isForegroundExpired(lastAppForegroundTime, appForegroundThreshold)) {
            sendLastSession(appForegroundThreshold)
            return
        }

        if (totalSessionSeconds == null) {
            totalSessionSeconds = LocalStorage.getInstance().getInt("ltltvd", 0)
        }
    }

    private fun isForegroundExpired(lastAppForegroundTime: Long, appForegroundThreshold: Long): Boolean {
        // A stored 0 means nothing was saved yet and never counts as expired.
        return lastAppForegroundTime > 0 && System.currentTimeMillis() - lastAppForegroundTime > appForegroundThreshold
    }

    private fun sendLastSession(appForegroundThreshold: Long) {
        val ltvMetaData = LtvMetaData(
            LocalStorage.getInstance().getInt("ltltvd", 0),
            LocalStorage.getInstance().getLong("stltv", 0L),
            LocalStorage.getInstance().getLong("ltltv", 0L),
            appForegroundThreshold
        )
        val ltvAds = LtvAdStore.instance.getLtvAds()
        // With no ads nothing is sent and no new session starts, so the stored start time and
        // duration keep accumulating.
        if (ltvAds.isEmpty())
            return

        makeEndpointCall(
            LtvEndpoint(ltvMetaData,ltvAds)
        ) { result, response, error ->
            onLtvSendResult(ltvAds, result, response, error)
        }
        // Runs right after the request is handed off, without waiting for its result.
        startNewSession()
    }

    fun startNewSession() {
        LocalStorage.getInstance().putLong("stltv", System.currentTimeMillis())
        LocalStorage.getInstance().putInt("ltltvd", 0)
    }


}
