// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2, an obfuscated ad SDK internal: a media stream: its status (a) and the status listener (d).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class c_2 {
    public Object a;
    public Function1<Object, Unit> d;

    public void a(Object status) {
        this.a = status;
        if (d != null) {
            d.invoke(status);
        }
    }
}
