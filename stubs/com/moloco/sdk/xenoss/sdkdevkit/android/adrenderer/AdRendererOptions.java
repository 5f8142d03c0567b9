// Stand-in for the ad renderer's com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions: the renderer options that WebViewSlot hands on to its layout factory; no member is called.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public interface AdRendererOptions {
}
