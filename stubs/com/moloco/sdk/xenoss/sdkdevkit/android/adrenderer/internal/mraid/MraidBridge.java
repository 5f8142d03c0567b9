// Stand-in for the ad renderer's com.moloco.sdk...internal.mraid.MraidBridge: the MRAID ad's web view, which WebViewSlot hosts; a plain WebView, no bridge runs behind it.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import android.content.Context;
import android.webkit.WebView;

public class MraidBridge extends WebView {
    public MraidBridge(Context context) {
        super(context);
    }
}
