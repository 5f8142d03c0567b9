// Stand-in for the ad renderer's com.moloco.sdk...internal.webview.WebViewDisposer: the dispose result that WebViewFactory returns for a web view; it keeps the web view and disposes nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

public final class WebViewDisposer {
    public final WebView webView;

    public WebViewDisposer(WebView webView) {
        this.webView = webView;
    }
}
