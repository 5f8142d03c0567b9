// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.p_2, an obfuscated ad SDK internal: the media download settings: the chunk size in bytes (a).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class p_2 {
    public final int a;

    public p_2(int chunkSize) {
        this.a = chunkSize;
    }
}
