// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.d, an obfuscated ad SDK internal: a media stream status: complete, with its file.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import java.io.File;

public final class d {
    public final File a;

    public d(File file) {
        this.a = file;
    }
}
