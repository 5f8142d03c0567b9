// Stand-in for io.bidmachine.media3.common.util.s_2, an obfuscated media3-fork internal: the device SDK level (a_5) and track-type names.
package io.bidmachine.media3.common.util;

import android.os.Build;

public final class s_2 {
    public static final int a_5 = Build.VERSION.SDK_INT;

    public static String D(int trackType) {
        switch (trackType) {
            case 1: return "audio";
            case 2: return "video";
            case 3: return "text";
            case 4: return "image";
            default: return "?";
        }
    }
}
