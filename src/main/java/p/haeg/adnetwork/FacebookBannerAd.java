/*
 * Wraps a Facebook Audience Network AdView with its own AdListener, which forwards each callback
 * to the app's listener taken from the mediation params. On load, after checking that the event
 * belongs to the wrapped view, it refreshes the banner and resolves a mediation adapter from the
 * ad data. Unless that adapter is blocked, it hands the loaded ad to the adapter's view before
 * telling the app. The session start and end hooks do nothing.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookBannerAd extends AdWrapper<AdView> {

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            // A null ad, or an ad other than the wrapped view, returns here without notifying the
            // app listener.
            if (ad == null || !ad.equals(viewRef.get())) return;
            refreshBanner();
            AdNetworkAdapter2 adapter = AdMediationResolver.INSTANCE.resolve(buildAdData(viewRef.get(), buildAdInfo((AdView) viewRef.get(), null, null), "FacebookBanner"));
            // A blocked banner returns early, so externalListener.onAdLoaded is not called for it.
            if (isBlocked(adapter, AdFormat.BANNER)) {
                return;
            }
            bannerAd = adapter.getAdView();
            if (bannerAd != null) {
                bannerAd.onAdLoaded(adapter.getAd());
            }
            if (externalListener != null) {
                externalListener.onAdLoaded(ad);

            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (externalListener != null) {
                externalListener.onError(ad, adError);

            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (externalListener != null) {
                externalListener.onAdClicked(ad);

            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (externalListener != null) {
                externalListener.onLoggingImpression(ad);
            }
        }
    };

    public final AdListener externalListener;

    public FacebookBannerAd(@NonNull MediationParams params) {
        super(params);
        // The listener in the params must be an AdListener or null, otherwise this cast throws
        // ClassCastException.
        this.externalListener = (AdListener) params.getListener();
        setupAdListener();
    }

    @Nullable
    @Override
    public Object getAdListener() {
        return adListener;
    }

    @NonNull
    public MediatorExtraData buildAdInfo(AdView adInstance, String adUnitId, Object listener) {
        // The placement id is read from the AdView itself.
        return new MediatorExtraData(AdSdk.FACEBOOK, adInstance, AdFormat.BANNER, adInstance.getPlacementId());
    }

    @Override
    public void onSessionStart() {

    }

    @Override
    public void onSessionEnd() {

    }
}
