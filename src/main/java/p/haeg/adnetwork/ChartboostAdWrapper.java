/*
 * Adapts a Chartboost ad to the shared mediated-ad interface. Most queries go to an
 * AdDataExtractor and the rest to the MediatorExtraData. The constructor stores the ad object
 * weakly, and onAdLoaded passes an activity, or that stored ad, to the extractor. resetAd releases
 * the extractor and clears the network data.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostAdWrapper extends BaseMediatedAd implements AdContentData {

    public final MediatorExtraData adNetwork;
    public final AdType adType;
    public final AdDataExtractor<Object> adObject;

    public ChartboostAdWrapper(Object adObj, @Nullable List<String> classCache, MediatorExtraData adNetwork, @Nullable AdType adType, AdDataExtractor<Object> adObject, @Nullable EventBus eventBus) {
        super(classCache, eventBus);
        this.setAdReference(new WeakReference<Object>(adObj));
        this.adNetwork = adNetwork;
        this.adType = adType;
        this.adObject = adObject;
    }

    @Override
    public @NonNull String getCreativeId(@Nullable Object ad) {
        // A non-empty cached creative id from the network data takes priority. A null or empty
        // cached id falls through to the extractor's own value.
        var cachedCId = adNetwork.getCachedCreativeId(getSdkType(), getAdNetworkSdk());
        if (cachedCId != null && !cachedCId.isEmpty()) {
            return cachedCId;
        }
        return adObject.getCreativeId();
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public void destroyAd() {
        adObject.destroy();
    }

    @Override
    public @NonNull CreativeType getAdStatus() {
        // With no extractor the status is reported as UNKNOWN instead of calling a method on null.
        if (adObject != null) {
            return adObject.getCreativeType();
        }
        return CreativeType.UNKNOWN;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adNetwork.getAdUnitId();
    }

    @Override
    public @Nullable String getAdPlacement() {
        return adObject.getAdPlacement();
    }

    @Override
    public @Nullable AdContext<?> getAdContainer() {
        return adObject;
    }

    @Override
    public @Nullable AdType getListener() {
        return adType;
    }

    @Override
    public @Nullable String getAdMarkup() {
        return adObject.getAdMarkup();
    }

    @Override
    public @Nullable String getAdContent() {
        // Content is returned only for the two Chartboost extractor types. Any other extractor, or
        // a null one, yields null because instanceof is false for null.
        if (adObject instanceof ChartboostAdDataExtractor) {
            return ((ChartboostAdDataExtractor) adObject).getContent();
        } else if (adObject instanceof ChartboostAdContentExtractor) {
            return ((ChartboostAdContentExtractor) adObject).getContent();
        } else {
            return null;
        }
    }

    @Override
    public @Nullable String getSdkVersion() {
        return adNetwork.getSdkVersion();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The activity is held through a WeakReference, so the extractor does not keep it from
        // being garbage-collected.
        if (adObject instanceof Activity) {
            this.adObject.setActivityReference(new WeakReference(adObject));
        } else {
            // No activity given: fall back to the stored ad reference
            if (getReferencedAd() != null) {
                this.adObject.setActivityReference(new WeakReference(getReferencedAd()));
            }
        }
    }

    @Override
    public @NonNull AdSizeConfig getAdSettings() {
        // Settings are always looked up for the interstitial format, whatever adType holds.
        return adNetwork.getAdSettings(AdFormat.INTERSTITIAL);
    }

    @Override
    public @Nullable String getExtraInfo() {
        return null;
    }

    @Override
    public @NonNull AdSdk getSdkType() {
        return adNetwork.getSdkType();
    }

    @Override
    public void resetAd() {
        // The base reset runs first, then the extractor is released, and finally the shared
        // network data is cleared.
        super.resetAd();
        adObject.release();
        adNetwork.clear();
    }

}
