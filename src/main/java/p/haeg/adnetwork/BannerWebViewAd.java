/*
 * Adapts an IronSource banner served through a mediation SDK. The constructor builds a banner ad
 * config, fetches the registry's IronSource banner controller, and initializes with a
 * BannerEventListener. When the ad view is created, a BannerHandler is built for it. On load, the
 * controller's md value for the handler's ad id is used to find a WebView inside the ad view by
 * reflection, and that WebView is attached to the renderer.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class BannerWebViewAd extends AdNetworkAdapter {

    public IronSourceBannerController bannerController;

    public BannerWebViewAd(@NonNull AdNetworkParams params) {
        super(params, new AdConfig4(new AdRequestConfig(params.getContext(), params.getScope(), AdSdk.IRONSOURCE, Collections.EMPTY_LIST, AdFormat.BANNER, params.getMediationParams().getSdk(), params.getMediationParams().getAdUnitId(), null, null)), false);
        // The controller is fetched before init, since onAdLoaded reads bannerController.
        loadBannerController();
        init(params.getCallback(), params.getMediationParams(), null, new BannerEventListener());
    }

    @Override
    public void onAdViewCreated(Object adView, MediatorExtraData data) {
        try {
            AdDataExtractor adDataExtractor = (AdDataExtractor) getParams().getExtractor();
            // Any exception, such as a ClassCastException when the extractor is not an
            // AdDataExtractor, is logged and leaves bannerHandler unchanged.
            bannerHandler = new BannerHandler(adView, data, adDataExtractor, getParams().getExtraParams());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reloadConfig() {
        // This re-reads the registry, so later loads use whatever controller is registered at that
        // point.
        loadBannerController();
    }

    @Override
    public void onAdLoaded(Object adView) {
        super.onAdLoaded(adView);
        Integer md = bannerController.getAdConfig().getActualMd(bannerHandler.getAdId(), AdFormat.BANNER);
        int mdValue = md;
        // The md value selects how the WebView is located within adView. The found WebView is
        // passed to the callback, which attaches it to the renderer.
        ReflectionUtils.invoke(ReflectionId.IRONSOURCE_BANNER_WEBVIEW, WebView.class, adView, md, webView -> renderWebView(mdValue, adView, webView));
    }

    private void renderWebView(int md, Object adView, WebView webView) {
        renderer.attachView(webView);
    }

    public final void loadBannerController() {
        bannerController = (IronSourceBannerController) AdConfigRegistry.getInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.BANNER);
    }
}
