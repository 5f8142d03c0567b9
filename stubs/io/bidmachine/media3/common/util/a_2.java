// Stand-in for io.bidmachine.media3.common.util.a_2, an obfuscated media3-fork internal: its logger.
package io.bidmachine.media3.common.util;

import android.util.Log;

public final class a_2 {
    public static void s(String tag, String message) {
        Log.i(tag, message);
    }
}
