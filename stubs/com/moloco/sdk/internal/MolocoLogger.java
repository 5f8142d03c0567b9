// Stand-in for com.moloco.sdk.internal.MolocoLogger, the ad SDK's logger (Moloco, not rebuilt): writes to the Android log.
package com.moloco.sdk.internal;

import android.util.Log;

public final class MolocoLogger {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
