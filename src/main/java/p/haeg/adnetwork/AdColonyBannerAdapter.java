/*
 * Connects an AdColony banner to the shared banner adapter. The constructor builds banner ad-unit
 * parameters tagged AdSdk.ADCOLONY with an empty list, keeps the host container, fetches the
 * AdColony banner config from AdConfigRegistry, and then calls initialize. After a load,
 * onAdLoaded looks for the ad's WebView and hands it to webViewHandler. reload fetches the config
 * again and destroys the current wrapper's ad.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class AdColonyBannerAdapter extends BaseBannerAdapter {

    public final ViewGroup container;
    public AdColonyBannerConfig adColonyFactory;

    public AdColonyBannerAdapter(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdConfig4(new AdUnitParams(adNetworkParams.getAdListener(), adNetworkParams.getInteractionListener(), AdSdk.ADCOLONY, Collections.emptyList(), AdFormat.BANNER,
                adNetworkParams.getMediatorExtraData().getSdkType(), adNetworkParams.getMediatorExtraData().getAdUnitId(), null, null)), false);
        // Assigned before initialize so the container is already in place for initAdHandler, which
        // reads it to build the wrapper.
        this.container = adNetworkParams.getContainer();
        loadFactory();
        initialize(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null, null);
    }

    @Override
    public void initAdHandler(Object adObject, MediatorExtraData adNetwork) {
        adWrapper = new AdColonyBannerAdWrapper(adObject, container, adNetwork);
    }

    @Override
    public void reload() {
        loadFactory();
        adWrapper.destroyAd();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Reads adColonyFactory and adWrapper, so both must be set before a load is reported.
        ReflectionId.findView(
                ReflectionId.ADCOLONY_BANNER_WEBVIEW,
                WebView.class,
                ad,
                adColonyFactory.getWebViewConfig().getActualMd(adWrapper.getSdkType(), AdFormat.BANNER),
                this.webViewHandler::handleWebView
        );
    }

    public final void loadFactory() {
        adColonyFactory = (AdColonyBannerConfig) AdConfigRegistry.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.BANNER);
    }

    @Override
    public void bindAd(Object view) {
        super.bindAd(view);
    }
}
