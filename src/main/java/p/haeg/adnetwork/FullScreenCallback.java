/*
 * Takes the place of the app's full-screen callback on a loaded AdMob interstitial. Show, click,
 * impression, failure and dismissal are each reported first to the adapter's infoHolder and state,
 * then forwarded to the app's original callback in adapter.fullScreenCallback. Dismissal is
 * handled once per load through the adapter's dismissed flag, then waits on the event bus for the
 * duration-limit and click-threshold events. A failed show detaches this callback and drops the ad
 * from the wrapper.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g;

import callbacks.ClassCheckTask;

import l6.y_2;

public class FullScreenCallback extends FullScreenContentCallback {

    private final AdMobInterstitialAdapter adapter;


    public FullScreenCallback(AdMobInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (adapter.infoHolder != null) {
            adapter.infoHolder.onAdClicked();
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // This check-then-set lets only the first dismissal through, whether it comes from AdMob
        // or from the blocking event. LoadCallback.onAdLoaded clears the flag for the next ad.
        if (adapter.dismissed.get()) return;
        adapter.dismissed.set(true);
        super.onAdDismissedFullScreenContent();
        if (adapter.infoHolder != null) {
            adapter.infoHolder.onAdClosed();
        }
        // Unlike the other events, the app's own callback is not called directly here; dismissal
        // carries on through the event-bus wait.
        adapter.eventBus.awaitEvents(
                new Event[]{Event.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, Event.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD},
                new g(this, 23)
        );
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
        // Detaches this callback and clears the wrapper's ad, so the wrapper no longer holds the
        // failed ad, before the adapter's failure path runs.
        if (adapter.wrapperRef.get() != null) {
            InterstitialAd ad = adapter.wrapperRef.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenContentCallback(null);
            }
        }
        if (adapter.wrapperRef.get() != null)
            adapter.wrapperRef.get().setInterstitialAd(null);
        adapter.finishFailure();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The show is recorded before anything is forwarded, and notifyShown runs only when the
        // app registered its own callback.
        adapter.verificationState.markShown();
        if (adapter.infoHolder != null && adapter.networkAdapter != null) {
            adapter.infoHolder.onAdShown(adapter.networkAdapter.getLoadedAd());
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdShowedFullScreenContent();
            adapter.notifyShown();
        }
    }

    private void handleDismissed() {
        // finishDismiss is also tied to the app callback, so it is skipped when there is none.
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdDismissedFullScreenContent();
            adapter.finishDismiss();
        }
    }

    private y_2 clearAdReferences() {
        // Posts a class-check task, then repeats the same detaching steps as the show-failure
        // path.
        ClassAvailability.postIfAvailable(new ClassCheckTask(this));
        if (adapter.wrapperRef.get() != null) {
            InterstitialAd ad = adapter.wrapperRef.get().getAdMobInterstitialAd();
            if (ad != null) {
                ad.setFullScreenContentCallback(null);
            }
        }
        if (adapter.wrapperRef.get() != null)
            adapter.wrapperRef.get().setInterstitialAd(null);
        return y_2.a;
    }
}
