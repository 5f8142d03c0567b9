/*
 * Connects an InMobi banner to the shared banner adapter. The constructor builds banner ad-unit
 * parameters tagged AdSdk.INMOBI, loads the InMobi banner config, and initializes with a new
 * InMobiBannerDataExtractor. After a load, onAdLoaded finds the ad's WebView from the config's
 * web-view details and passes it to webViewHandler. reload only fetches the config again.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class InMobiBannerAdapter extends BaseBannerAdapter {

    public InMobiBannerConfig bannerHelper;

    public InMobiBannerAdapter(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdConfig4(new AdUnitParams(adNetworkParams.getAdListener(), adNetworkParams.getInteractionListener(), AdSdk.INMOBI, Collections.emptyList(), AdFormat.BANNER,
                adNetworkParams.getMediatorExtraData().getSdkType(), adNetworkParams.getMediatorExtraData().getAdUnitId(), null, null)), false);
        loadBannerFactory();
        initialize(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null, new InMobiBannerDataExtractor());
    }

    private void bindWebView(Object container, WebView webView) {
        webViewHandler.handleWebView(webView);
    }

    @Override
    public void initAdHandler(Object adObject, MediatorExtraData adNetwork) {
        // The cast throws if the configured extractor is not an InMobiAdDataExtractor. The
        // exception is logged and adWrapper is not reassigned.
        try {
            adWrapper = new InMobiBannerAdWrapper(adObject, adNetwork, (InMobiAdDataExtractor) getAdConfig().getDataExtractor());
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    @Override
    public void reload() {
        loadBannerFactory();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Reads bannerHelper and adWrapper, so both must be set before a load is reported.
        ReflectionId.findView(
                ReflectionId.INMOBI_BANNER_WEBVIEW,
                WebView.class,
                ad,
                bannerHelper.getWebViewConfig().getActualMd(adWrapper.getSdkType(), AdFormat.BANNER),
                webView -> bindWebView(ad, webView)
        );
    }

    public final void loadBannerFactory() {
        bannerHelper = (InMobiBannerConfig) AdConfigRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.BANNER);
    }
}
