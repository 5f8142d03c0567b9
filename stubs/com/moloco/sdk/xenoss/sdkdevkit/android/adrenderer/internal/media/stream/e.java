// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e, an obfuscated ad SDK internal: a media stream status: failed, with its failure.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public final class e {
    public final Object a;

    public e(Object failure) {
        this.a = failure;
    }
}
