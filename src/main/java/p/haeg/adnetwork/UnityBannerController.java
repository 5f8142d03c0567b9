/*
 * Adapter for banners of AdSdk.UNITY. It builds the request config from the ad objects, reads the
 * banner config from AdConfigRegistry and starts loading. When the ad loads, reflection finds a
 * WebView inside the ad object and hands it to the adapter's webViewController. URLs found by
 * ViewUtils.withRetry are then passed to sendEntries.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class UnityBannerController extends AdNetworkAdapter {

    public BannerAdConfig bannerConfig;

    public UnityBannerController(@NonNull AdNetworkParams adObjects) {
        super(
            adObjects,
            new AdConfig4(
                new AdRequestConfig(
                    adObjects.getPlacementId(),
                    adObjects.getAdId(),
                        AdSdk.UNITY,
                    Collections.emptyList(),
                        AdFormat.BANNER,
                    adObjects.getNetworkConfig().getPlacementKey(),
                    adObjects.getNetworkConfig().getBundleId(),
                        null,
                        null
                )
            ),
            false
        );
        // loadConfig runs before loadAd so that bannerConfig, which initAdHandler and onAdLoaded
        // both read, is already set.
        loadConfig();
        loadAd(adObjects.getAdObject(), adObjects.getNetworkConfig(), null, new DefaultCallbacks());
    }

    @Override
    public void initAdHandler(Object adObject, MediatorExtraData extraData) {
        this.handler = new BannerHandler(adObject, extraData, bannerConfig);
    }

    @Override
    public void onReload() {
        // Re-reading the registry makes a config replaced there since construction take effect.
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        // The reflection lookup and the later URL search each use metadata chosen for the banner
        // format from the handler's metadata.
        ReflectionUtils.invoke(
            ReflectionId.UNITY_BANNER_WEBVIEW,
            WebView.class,
            adObj,
            bannerConfig.getWvConfig().getActualMd(handler.getMetadata(), AdFormat.BANNER),
            webView -> onWebViewFound(adObj, webView)
        );
    }

    public final void loadConfig() {
        bannerConfig = (BannerAdConfig) AdConfigRegistry.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER);
    }

    private void onWebViewFound(Object adObj, WebView webView) {
        webViewController.attachWebView(webView);

        ViewUtils.withRetry(
            adObj,
            bannerConfig.getUrlsConfig().getActualMd(handler.getMetadata(), AdFormat.BANNER),
            viewAdDTO -> sendEntries(viewAdDTO)
        );
    }
}
