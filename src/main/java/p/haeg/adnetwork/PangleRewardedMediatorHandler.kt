/*
 * Wraps Pangle rewarded loading. The SDK is handed localAdListener through getLoadListener. On
 * load, the previous ad is cleaned up, the new ad is held weakly and the interaction listener is
 * attached. Inside scope, a RewardedLoader is built as adInfoHolder, and then the publisher's
 * listener is called on the main thread. Load errors pass straight to the publisher, and
 * interaction events update verificationState and adInfoHolder.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PangleRewardedMediatorHandler(
    mediationParams: MediationParams
) : AdWrapper<PAGRewardedAd>(mediationParams) {

    override fun onPrepare() {

    }

    override fun onCleanup() {

    }

    /**
     * The cast throws if the supplied listener is not a PAGRewardedAdLoadListener.
     */
    private var loadListener: PAGRewardedAdLoadListener = mediationParams.adListener as PAGRewardedAdLoadListener

    init {
        setup()
    }

    private val localAdListener: PAGRewardedAdLoadListener

    private val interactionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {
                // The ad is marked shown before the display is reported, so verification sees it
                // first.
                verificationState.markShown()
                adInfoHolder?.onAdDisplayed(adReference?.get())
            }

            override fun onAdClicked() {
                adInfoHolder?.onAdClicked()
            }

            override fun onAdDismissed() {
                adInfoHolder?.onAdClosed()
            }

            override fun onUserEarnedReward(p0: PAGRewardItem?) {

            }

            override fun onUserEarnedRewardFail(p0: Int, p1: String?) {

            }
        }

    init {
        localAdListener = object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(rewardedAd: PAGRewardedAd) {
                // Earlier ad state is released before the reference is replaced with the new ad.
                cleanup()
                adReference = WeakReference(rewardedAd)

                rewardedAd.setAdInteractionListener(interactionListener)
                val data = createExtraData(
                    rewardedAd,
                    null,
                    null
                ).apply {
                    setAdSdk(AdSdk.PANGLE)
                }

                // When scope is null, no holder is created and the publisher's listener is never
                // called.
                scope?.launch {
                    adInfoHolder = RewardedLoader(
                        AdNetworkParams(verificationState, data, rewardedAd, eventBus, ahListener)
                    ).apply {
                        onAdLoaded(rewardedAd)
                    }
                    // The publisher's listener is notified on the main thread
                    withContext(Dispatchers.Main) {
                        loadListener.onAdLoaded(rewardedAd)
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                // Errors go straight to the publisher's listener, with no cleanup and no scope.
                loadListener.onError(code, message)
            }
        }
    }

    fun getInteractionListener(): PAGRewardedAdInteractionListener {
        return interactionListener
    }

    override fun getLoadListener(): PAGRewardedAdLoadListener {
        return localAdListener
    }

    fun createExtraData(
        view: PAGRewardedAd?,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // tag_id comes from the ad now in adReference, not from view. It is null when absent or
        // not a String, and a null view is replaced by a plain object.
        return MediatorExtraData(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.REWARDED,
            adReference.get()?.mediaExtraInfo?.get("tag_id") as? String
        )
    }
}
