/*
 * Adapts a banner ad to the BaseAdNetworkAdapter2 and AdContentData contracts. It holds the ad
 * only weakly and reads unit, placement, size and network values from MediatorExtraData.
 * onAdLoaded hands the weak reference to the AdDataExtractor and fills the response id cache from
 * the extra data. getResponseId then falls back to the extractor for test ads, and finally to a
 * regex over the ad response. destroy detaches a ViewGroup ad's hierarchy listener and releases
 * the extra data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerAdWrapper extends BaseAdNetworkAdapter2 implements AdContentData {

    /**
     * Weak so the wrapper does not keep the ad view alive; the same reference is passed to the
     * extractor in onAdLoaded.
     */
    public final WeakReference<Object> adViewRef;

    /**
     * Cache for getResponseId; null or empty means not yet resolved, and destroy sets it back to
     * null.
     */
    public String cachedResponseId;
    @Nullable
    public Boolean isTestAd = false;
    public final MediatorExtraData adData;
    public final AdRegexParser adParser;
    public final AdDataExtractor<Object> contentSource;

    public BannerAdWrapper(Object ad, MediatorExtraData adData, AdRegexParser adParser, AdDataExtractor<Object> contentSource, boolean isTestAd) {
        super();
        this.adViewRef = new WeakReference<>(ad);
        this.adData = adData;
        this.adParser = adParser;
        this.contentSource = contentSource;
        this.isTestAd = isTestAd;
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void releaseAd() {

    }

    @Override
    public @Nullable
    ViewGroup getContainer() {
        // Only a ViewGroup ad view can act as the container; any other type, or null, yields null.
        if (adData.getAdView() instanceof ViewGroup) {
            return (ViewGroup) adData.getAdView();
        }
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        // The creative id is the extractor's ad network id; without an extractor there is none.
        if (contentSource != null) {
            return contentSource.getAdNetworkId();
        }
        return null;
    }

    @Nullable
    @Override
    public AdContext<?> getAdapter() {
        return contentSource;
    }

    @Override
    public AdType getAdType() {
        return contentSource != null ? contentSource.getAdType() : null;
    }

    @Nullable
    @Override
    public String getAdapterKey() {
        return null;
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        if (contentSource != null) {
            contentSource.setAdReference(adViewRef);
        }
        // Resolves the response id once at load from the extra data, using the network and SDK
        // values, and fills the cache used by getResponseId.
        cachedResponseId = adData.resolveResponseId(getAdNetwork(), getAdSdk());
    }

    @NonNull
    @Override
    public AdSizeConfig getAdFormatInfo() {
        return adData.getAdSizeConfig(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.GAM;
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return adData.getAdNetwork();
    }

    @Override
    public void onViewDetached() {
    }

    /**
     * Tries, in order, the cached id, the extractor's creative id for test ads, and an id parsed
     * from the regex content, caching the first non-empty value. If all fail it returns an empty
     * string and tries again on the next call.
     */
    @NonNull
    @Override
    public String getResponseId(@Nullable Object adResponse) {
        if (!TextUtils.isEmpty(cachedResponseId)) {
            return cachedResponseId;
        }

        if (isTestAd && contentSource != null) {
            cachedResponseId = contentSource.getCreativeId();
        }

        if (!TextUtils.isEmpty(cachedResponseId)) {
            return cachedResponseId;
        }

        String responseFromRegex = adParser.getAdContent(adResponse, getAdNetwork(), AdFormat.BANNER);
        if (responseFromRegex != null) {
            cachedResponseId = extractResponseId(responseFromRegex);
        }

        if (!TextUtils.isEmpty(cachedResponseId)) {
            return cachedResponseId;
        }
        return "";
    }

    @Nullable
    public final String extractResponseId(@NonNull String responseString) {
        final Pattern pattern = Pattern.compile(adParser.getRegexConfig().getReg());
        final Matcher matcher = pattern.matcher(responseString);
        try {
            if (matcher.find() && matcher.group(0) != null) {
                // Value after "=" in the first match
                String[] matchString = matcher.group(0).split("=");
                return matchString[1];
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    @Nullable
    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public void destroy() {
        // Only a ViewGroup ad has its hierarchy listener removed and its reference cleared; an ad
        // of any other type keeps its weak reference.
        if (adViewRef.get() != null) {
            if (adViewRef.get() instanceof ViewGroup) {
                ((ViewGroup) adViewRef.get()).setOnHierarchyChangeListener(null);
                adViewRef.clear();
            }
        }
        cachedResponseId = null;
        adData.release();
    }
}
