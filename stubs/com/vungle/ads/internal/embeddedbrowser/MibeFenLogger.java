// Stand-in for com.vungle.ads.internal.embeddedbrowser.MibeFenLogger, the Vungle SDK's browser coordinator: the owner and browser activity it tracks.
package com.vungle.ads.internal.embeddedbrowser;

import java.lang.ref.WeakReference;

public final class MibeFenLogger {
    public static WeakReference<Object> ownerRef;
    public static WeakReference<EmbeddedBrowserActivity> activityRef;

    private MibeFenLogger() {
    }
}
