/*
 * Sits between an AdMob interstitial and the app's own callbacks. LoadCallback gets load results
 * first and forwards them to the app's load callback taken from the holder. Once an ad is loaded,
 * the ad's full-screen callback is swapped for FullScreenCallback, and the app's original is kept
 * in fullScreenCallback so events can still reach it. The dismissed flag and pendingTask are
 * shared with those two callbacks. release undoes the swap, unsubscribes from the event bus and
 * clears every callback reference.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.ClassCheckTask;

import l6.y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobInterstitialAdapter extends AdWrapper<AHAdMobInterstitialAd> {
    /**
     * The app's own full-screen callback, read from the loaded ad before the swap.
     * FullScreenCallback forwards events to it, and release puts it back on the ad.
     */
    public FullScreenContentCallback fullScreenCallback;

    /**
     * Set by the first dismissal, so a dismissal from AdMob and one from the blocking event are
     * handled only once. It is cleared on each new load and on release.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);
    public AdTaskHandle pendingTask = null;
    public InterstitialAdLoadCallback loadCallback = new LoadCallback(this);
    public FullScreenContentCallback internalFullScreenCallback = new FullScreenCallback(this);

    /**
     * Cast from the holder's callback, so a holder carrying any other callback type makes the
     * constructor throw ClassCastException.
     */
    public InterstitialAdLoadCallback adLoadCallback;

    public List<EventListener2<?>> eventList;

    public AdMobInterstitialAdapter(@NonNull MediationParams holder) {
        super(holder);
        registerEvents();
        this.adLoadCallback = (InterstitialAdLoadCallback) holder.getCallback();
        initCallbacks();
    }

    @Override
    public @Nullable Object getLoadCallback() {
        return loadCallback;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void attachCallback() {
        // The internal callback is swapped in only when the wrapped AdMob ad exists and infoHolder
        // is set. Otherwise the app's callback stays on the ad and no show or click events pass
        // through this adapter.
        if (wrapperRef.get() != null && wrapperRef.get().getAdMobInterstitialAd() != null && infoHolder != null) {
            wrapperRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(this.internalFullScreenCallback);
        }
    }

    public final void cancelPendingTask() {
        // Nulling the field after cancel makes a second call a no-op.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    public final void registerEvents() {
        eventList = new ArrayList<>();
        // blocking the ad while it is displayed is handled like a dismissal
        eventList.add(new EventListener2<>(Event.ON_AD_BLOCKING_ON_DISPLAY, value -> {
            notifyDismissed();
            return y_2.a;
        }));

        // The listeners are subscribed only if eventBus is already set when the constructor runs;
        // otherwise the list is built but never subscribed.
        if (eventBus != null) {
            eventBus.subscribeAll(eventList);
        }
    }

    /**
     * Goes through the same dismissal path, so the dismissed guard stops a later real dismissal
     * from being reported twice.
     */
    private void notifyDismissed() {
        this.internalFullScreenCallback.onAdDismissedFullScreenContent();
    }

    @NonNull
    public MediatorExtraData buildAdInfo(AHAdMobInterstitialAd ad, String adId, Object networkAdapter) {
        InterstitialAd adMobInterstitialAd = ad.getAdMobInterstitialAd();
        if (adMobInterstitialAd != null) {
            adUnitId = adMobInterstitialAd.getAdUnitId();
        }
        return new MediatorExtraData(AdSdk.ADMOB, adMobInterstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }

    @Override
    public void release() {
        // The original callback is given back to the ad before the references are cleared, because
        // fullScreenCallback is nulled a few lines below.
        if (eventBus != null) {
            eventBus.unsubscribeAll(eventList);
        }
        if (wrapperRef.get() != null) {
            InterstitialAd adMobInterstitialAd = wrapperRef.get().getAdMobInterstitialAd();
            // hand the ad back its original full-screen callback
            if (adMobInterstitialAd != null && infoHolder != null) {
                adMobInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
            }
            wrapperRef.get().releaseResources();
        }
        fullScreenCallback = null;
        loadCallback = null;
        internalFullScreenCallback = null;
        adLoadCallback = null;
        // Resetting dismissed lets a reused adapter report a dismissal again.
        dismissed.set(false);
        cancelPendingTask();
        super.release();
    }

    public final y_2 checkAdClass(boolean adMobPresent) {
        // Any exception from the availability check is logged and swallowed; y_2.a is returned
        // either way.
        try {
            ClassAvailability.runIfAvailable(new ClassCheckTask(this));
        } catch (Exception e) {
            Logger2.log(e);
        }
        return y_2.a;
    }

    public final void notifyLoaded(@NonNull InterstitialAd ad) {
        // onLoaded runs only when an app load callback exists, so without one the load is neither
        // forwarded nor marked as loaded.
        if (adLoadCallback != null) {
            adLoadCallback.onAdLoaded(ad);
            onLoaded();
        }
    }
}
