/*
 * Adapts a native ad to AdWrapperBase. Creative and response ids, the adapter key and teardown are
 * handed to a NativeAdAdapter2 built from the extra data's network, the native format and a fixed
 * ReflectionId. Unit, placement, size and network come from MediatorExtraData, while container,
 * creative id, tag and extra data return null. onAdLoaded gives the adapter a weak reference to
 * the ad; destroy tears down the adapter and releases the extra data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class NativeAdWrapper extends AdWrapperBase {

    public final MediatorExtraData adData;
    public final NativeAdAdapter2 nativeAdapter;

    public NativeAdWrapper(MediatorExtraData adData) {
        this.adData = adData;
        this.nativeAdapter = new NativeAdAdapter2(adData.getAdNetwork(), AdFormat.NATIVE, ReflectionId.FACEBOOK_NATIVE_JSON);
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void releaseAd() {
        nativeAdapter.release();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Nullable
    @Override
    public AdContext<?> getAdapter() {
        return nativeAdapter;
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE_AD;
    }

    @Nullable
    @Override
    public String getAdapterKey() {
        return nativeAdapter.getAdapterKey();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The adapter receives only a weak reference, replaced on each load, so it does not hold
        // the ad itself.
        nativeAdapter.setAdReference(new WeakReference<>(ad));
    }

    @NonNull
    @Override
    public AdSizeConfig getAdFormatInfo() {
        return adData.getAdSizeConfig(AdFormat.NATIVE);
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // A fixed SDK constant, separate from getAdNetwork, which comes from the extra data.
        return AdSdk.FACEBOOK;
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return adData.getAdNetwork();
    }

    @Override
    public void onViewDetached() {

    }

    @NonNull
    @Override
    public String getResponseId(@Nullable Object adResponse) {
        // The adResponse argument is not used; the response id is whatever creative id the adapter
        // holds.
        return nativeAdapter.getCreativeId();
    }

    @Override
    public void destroy() {
        nativeAdapter.destroy();
        adData.release();
    }

    @Nullable
    @Override
    public String getExtraData() {
        return null;
    }
}
