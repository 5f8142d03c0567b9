// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f, an obfuscated ad SDK internal: a media download failure, by kind.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class f extends i {
    public static final f e = new f("client error");
    public static final f h = new f("server error");

    public final String a;

    private f(String name) {
        this.a = name;
    }
}
