// Stand-in for com.safedk.android.utils.Logger, the SafeDK logger (not rebuilt): writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
