/*
 * Receives interstitial load results from the Google Mobile Ads SDK for one InterstitialAdWrapper2
 * and drives the wrapper's setup. A failure goes straight to the wrapper's external load callback.
 * A success is handled through ClassAvailability.run: it resets state, reports the response info,
 * resolves the request state and creates adInfo. Unless isSupported stops it early, it then calls
 * the app's onAdLoaded and finally takes over the ad's full-screen callback.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadListener extends InterstitialAdLoadCallback {

    public final InterstitialAdWrapper2 adWrapper;

    public InterstitialLoadListener(InterstitialAdWrapper2 adWrapper) {
        this.adWrapper = adWrapper;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        super.onAdLoaded(ad);
        ClassAvailability.run(() -> handleAdLoaded(ad));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (adWrapper.externalLoadCallback != null) {
            adWrapper.externalLoadCallback.onAdFailedToLoad(loadAdError);
        }
    }

    private void handleAdLoaded(InterstitialAd ad) {
        adWrapper.resetAdState();

        final String mediationClassName;
        if (ad == null) {
            mediationClassName = AdSdk.ADMOB.getName();
        } else {
            // The mediation adapter class name is passed to reporting and to request-state
            // resolution.
            mediationClassName = ad.getResponseInfo().getMediationAdapterClassName();
        }

        MediatorExtraData adData = adWrapper.createAdData(adWrapper.adRef.get(), null, null);
        AdInfoReporter.reportResponseInfo(ad.getResponseInfo(), adData);
        AdInfoReporter.reportAd(ad, adData, mediationClassName);
        adWrapper.requestState = AdMediationResolver.INSTANCE.resolve(adWrapper.buildAdData(adWrapper.adRef.get(), adData, mediationClassName));
        // When isSupported returns true, handling ends here: no adInfo, no app callback and no
        // full-screen hookup.
        if (adWrapper.isSupported(adWrapper.requestState, AdFormat.INTERSTITIAL)) {
            return;
        }
        adWrapper.adInfo = adWrapper.requestState.createAdInfo();
        // Without adInfo the ad is reported as not verified for an unsupported network, with
        // AdSdk.NONE as its network.
        if (adWrapper.adInfo != null) {
            adWrapper.adInfo.onAdLoaded(adWrapper.adRef.get());
        } else {
            adWrapper.verificationState.onAdNotVerified(adWrapper.adRef.get(), AdFormat.INTERSTITIAL, AdSdk.NONE, adWrapper.adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adWrapper.ahListener);
        }
        if (adWrapper.externalLoadCallback != null) {
            adWrapper.externalLoadCallback.onAdLoaded(ad);
            adWrapper.finishLoad();
        }
        // Read after the app's onAdLoaded, so a full-screen callback the app sets there is the one
        // that gets forwarded to and later restored by destroy.
        adWrapper.fullScreenCallback = ad.getFullScreenContentCallback();
        adWrapper.registerCallbacks();
    }
}
