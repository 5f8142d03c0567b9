/*
 * Wraps a Google Mobile Ads rewarded interstitial so mediation code sees its load and show events.
 * RewardedLoadCallback takes the load result, stores the ad on adReference, picks the serving
 * network and reports it. Only when isFormatSupported reports false does it go on, on the main
 * thread, to forward the load, keep the ad's own full-screen callback in fullScreenCallback and
 * install FullScreenCallback in its place. FullScreenCallback passes each show event to the
 * adapter listener and to that saved callback, and clears the ad after dismissal or a failed show.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardedInterstitialMediator(
    private val mediationParams: MediationParams,
) : AdWrapper<AHAdmobRewardedInterstitialAd>(mediationParams) {
    /**
     * Holds the full-screen callback the ad had when it loaded; every FullScreenCallback event is
     * forwarded to it.
     */
    var fullScreenCallback: FullScreenContentCallback? = null


    private var loadCallback = RewardedLoadCallback()
    private var showCallback = FullScreenCallback()
    private var mediationJob: AdTaskHandle? = null

    override fun getLoadCallback(): RewardedInterstitialAdLoadCallback {
        return loadCallback
    }

    /**
     * The relay is installed only once an adapter listener exists; the load path assigns
     * adapterListener before calling this.
     */
    override fun attachFullScreenCallback() {
        if (adapterListener != null) {
            adReference.get()?.rewardedInterstitialAd?.fullScreenContentCallback = showCallback
        }
    }

    /**
     * Drops the saved app callback, runs the base reset, then releases the paid-event task handle.
     */
    override fun reset() {
        fullScreenCallback = null
        super.reset()
        releaseMediationJob()
    }

    fun releaseMediationJob() {
        mediationJob?.release()
        mediationJob = null
    }

    override fun onAdDestroyed() {

    }

    private inner class RewardedLoadCallback :
        RewardedInterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            // Failures go to mediationParams.adListener, and only when it is a load callback;
            // otherwise nothing is forwarded.
            val originalCallback = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
            originalCallback?.onAdFailedToLoad(loadAdError)
        }

        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            onDismissed()
            adReference.get()?.rewardedInterstitialAd = ad
            // The first adapter that answered without an error names the serving network
            var network: String? = null
            for (info in ad.responseInfo.adapterResponses) {
                if (info.adError == null && !TextUtils.isEmpty(info.adapterClassName)) {
                    network = info.adapterClassName
                    break
                }
            }
            // If every adapter response had an error or an empty class name, the AdMob name is
            // used.
            network = network ?: AdSdk.ADMOB.getName()
            mediationCoroutineScope.launch {
                val adInfo = createAdWrapper(adReference.get()!!, null, null)
                AdInfoReporter.reportResponseInfo(ad.responseInfo, adInfo)
                AdInfoReporter.reportLoadedAd(ad, adInfo, network)

                val callback = mediationParams.adCallback as? RewardedInterstitialAdLoadCallback
                super@RewardedInterstitialMediator.notifyAdLoaded(ad, adInfo, network)
                // When the format check passes, the load ends after notifyAdLoaded: no app
                // callback, no paid-event handle, no relay.
                if (!isFormatSupported(request, AdFormat.REWARDED_INTERSTITIAL)) {
                    adapterListener = request?.adapterListener
                    adapterListener?.onAdLoaded(request?.extraData)
                    withContext(Dispatchers.Main){
                        callback?.onAdLoaded(ad)
                        handleAdLoaded(ad)
                        onLoaded()
                        // Must be read before attachFullScreenCallback replaces it; read
                        // afterwards, it would point at the relay itself and events would loop.
                        fullScreenCallback = ad.fullScreenContentCallback
                        attachFullScreenCallback()
                    }
                }
            }

        }

        private fun handleAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
            // The handle gets a getter and setter for the ad's paid-event listener;
            // releaseMediationJob releases it.
            mediationJob = AdTaskHandle(
                {
                    rewardedInterstitialAd.onPaidEventListener
                },
                {
                    rewardedInterstitialAd.setOnPaidEventListener(it)
                }, mediationCoroutineScope, adPool
            )
        }

    }

    override fun getLoadCallbackForAd(): RewardedInterstitialAdLoadCallback {
        return getLoadCallback()
    }


    private inner class FullScreenCallback :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adapterListener?.onAdClosed()

            // Cleanup waits on adPool.awaitEvents; the app's dismiss callback is posted through
            // ClassChecker, not called inline.
            adPool.awaitEvents() {
                onDismissed()
                ClassChecker.post(Runnable { dismissCallback() })
                clearAdCallback()
            }
        }

        /**
         * The app hears the dismissal first, then onLoadRetry starts the next load.
         */
        private fun dismissCallback() {
            fullScreenCallback?.onAdDismissedFullScreenContent()
            onLoadRetry()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenCallback?.onAdImpression()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            adapterListener?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            // A failed show clears the ad at once, without waiting on the pool or starting a
            // retry.
            clearAdCallback()
            onShowFailed()

        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            // The shown state is recorded before any listener is told.
            showTracker.markShown()
            adapterListener?.let {
                it.onAdDisplayed(adReference.get()?.rewardedInterstitialAd)
            }
            fullScreenCallback?.onAdShowedFullScreenContent()
            onShown()
        }

        /**
         * The ad's callback is removed before the ad is dropped, so a later
         * attachFullScreenCallback finds no ad to attach to.
         */
        private fun clearAdCallback() {
            adReference.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adReference.get()?.rewardedInterstitialAd = null
        }
    }

    override fun createAdWrapper(
        view: AHAdmobRewardedInterstitialAd,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // Also records the ad unit id on this wrapper; throws if the view holds no ad.
        val ad = view.rewardedInterstitialAd
        adUnitId = ad?.adUnitId
        return MediatorExtraData(
            network = AdSdk.ADMOB,
            view = ad!!,
            formatType = AdFormat.REWARDED_INTERSTITIAL,
            adUnitId = ad.adUnitId
        )
    }

}
