// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.h, an obfuscated ad SDK internal: a media download that produced its file.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

public final class h extends i {
    public final File a;

    public h(File file) {
        this.a = file;
    }
}
