// Stand-in for com.moloco.sdk.acm.h, the ad SDK's obfuscated client-metrics (ACM) entry; only a(context), which startAcm calls: it keeps the context, and no metrics client runs behind it.
package com.moloco.sdk.acm;

import android.content.Context;

public final class h {
    public static volatile Context context;

    private h() {
    }

    public static void a(Context context) {
        h.context = context;
    }
}
