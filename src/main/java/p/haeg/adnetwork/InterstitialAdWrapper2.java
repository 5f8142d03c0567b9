/*
 * Wraps a Google Mobile Ads InterstitialAd so its load and full-screen events pass through the
 * verification layer before reaching the app's own callbacks. The app's load callback comes from
 * MediationParams and is fed by InterstitialLoadListener. On load, that listener stores the ad's
 * own full-screen callback in fullScreenCallback, then calls registerCallbacks to install
 * fullScreenListener in its place. fullScreenListener updates verification state and forwards each
 * event; destroy puts the stored callback back on the ad.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdWrapper2 extends AdWrapper<InterstitialAd> {

    public final InterstitialAdLoadCallback internalLoadListener = new InterstitialLoadListener(this);
    /**
     * Each handler forwards to fullScreenCallback, so events reach the app only while that field
     * is non-null.
     */
    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            resetAdState();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                dismissAd();
            }
            // After a dismissal, the ad's callback is cleared so later events pass through neither
            // this listener nor the app's.
            if (adRef != null && adRef.get() != null) {
                adRef.get().setFullScreenContentCallback(null);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            if (adRef != null && adRef.get() != null) {
                adRef.get().setFullScreenContentCallback(null);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Marking the ad shown first means later verification results are dropped and a block
            // no longer asks for a new ad.
            verificationState.markShown();
            if (adInfo != null && adRef.get() != null) {
                adInfo.onAdDisplayed(adRef.get());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                onShown();
            }
        }
    };
    public FullScreenContentCallback fullScreenCallback;
    public InterstitialAdLoadCallback externalLoadCallback;

    public InterstitialAdWrapper2(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        externalLoadCallback = (InterstitialAdLoadCallback) mediationParams.getCallback();
        init();
    }

    @Override
    public void onAdCleared() {

    }

    @Override
    public void registerCallbacks() {
        // The listener is installed only once loading has created adInfo and the ad is still
        // referenced; otherwise the ad keeps its own callback.
        if (adRef != null && adRef.get() != null && adInfo != null) {
            adRef.get().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Nullable
    @Override
    public Object getLoadCallbackObject() {
        return internalLoadListener;
    }

    @Override
    public void destroy() {
        if (adRef != null && adRef.get() != null && adInfo != null) {
            // Puts the app's callback back on the ad before the field is nulled and the base class
            // tears down.
            adRef.get().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.destroy();
        externalLoadCallback = null;
    }

    @NonNull
    @Override
    public MediatorExtraData createAdData(InterstitialAd ad, String adRequest, Object userData) {
        return new MediatorExtraData(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, ad.getAdUnitId());
    }
}
