/*
 * Receives AdMob interstitial load results for the adapter. A failure goes straight to the app's
 * load callback. A success clears the dismissal guard, stores the ad in the wrapper and schedules
 * follow-up work through TaskScheduler. The helpers report response and mediation info, deliver
 * the load to the app, build the pending task, capture the app's full-screen callback and swap in
 * the adapter's own.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.K_2;

import app.callbacks.AdViewConsumer;
import app.callbacks.TaskDispatcher;

import io.bidmachine.media3.exoplayer.analytics.i;

import l6.y_2;

public class LoadCallback extends InterstitialAdLoadCallback {

    private final AdMobInterstitialAdapter adapter;

    public LoadCallback(AdMobInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (adapter.adLoadCallback != null) {
            adapter.adLoadCallback.onAdFailedToLoad(loadAdError);
        }
    }

    private void handleLoadedAd(InterstitialAd interstitialAd) {
        // Nothing is reported once the wrapper is gone.
        if (adapter.wrapperRef == null || adapter.wrapperRef.get() == null) return;

        // Uses the mediation adapter class name from the response, or the AdMob SDK name when no
        // ad is passed.
        String mediationName = (interstitialAd != null)
                ? interstitialAd.getResponseInfo().getMediationAdapterClassName()
                : AdSdk.ADMOB.getName();

        MediatorExtraData extraData = adapter.buildAdInfo(adapter.wrapperRef.get(), null, null);
        AdInfoReporter.report(interstitialAd.getResponseInfo(), extraData);
        AdInfoReporter.report(interstitialAd, extraData, mediationName);
        adapter.reportAdInfo(adapter.wrapperRef.get().getAdMobInterstitialAd(), extraData, mediationName);

        // infoHolder is taken from the network adapter only when isValidFor returns false.
        // attachCallback needs infoHolder, so the internal callback is installed only in that
        // case.
        if (!adapter.isValidFor(adapter.networkAdapter, AdFormat.INTERSTITIAL)) {
            adapter.infoHolder = adapter.networkAdapter.getAdInfoHolder();
            if (adapter.infoHolder != null) {
                adapter.infoHolder.onAdLoaded(adapter.networkAdapter.getLoadedAd());
            }
        }
    }

    private void postAdLoaded(InterstitialAd ad, Object data) {
        ClassAvailability.postIfAvailable(new i(29, this, ad));
    }

    private void handlePostLoad(InterstitialAd interstitialAd) {
        adapter.notifyLoaded(interstitialAd);
        createLoadTask(interstitialAd);
        // The order matters: the app's callback must be read from the ad before attachCallback
        // swaps in the internal one, or fullScreenCallback would point back at the internal
        // callback.
        adapter.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
        adapter.attachCallback();
    }

    public final void createLoadTask(InterstitialAd interstitialAd) {
        // Stored as pendingTask so that release can cancel it through cancelPendingTask.
        adapter.pendingTask = new AdTaskHandle(
                new g(interstitialAd, 22),
                new K_2(interstitialAd, 25),
                adapter.scope,
                adapter.eventBus,
                null
        );
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Clears the dismissal guard so the newly loaded ad can report its own dismissal.
        adapter.dismissed.set(false);
        // Without a wrapper the load is still delivered to the app, but no ad is stored and
        // nothing is scheduled.
        if (adapter.wrapperRef.get() == null) {
            adapter.resetWrapper();
            adapter.notifyLoaded(interstitialAd);
            return;
        }
        adapter.resetWrapper();
        adapter.wrapperRef.get().setInterstitialAd(interstitialAd);

        TaskScheduler.getInstance().schedule(
                new ActionListener(new TaskDispatcher(10, this, interstitialAd)),
                new AdViewConsumer(7, this, interstitialAd)
        );
    }

    public static y_2 setPaidEventListener(InterstitialAd ad, OnPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
        return y_2.a;
    }

}
