// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i, an obfuscated ad SDK internal: the result of a media download.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public abstract class i {
}
