// Stand-in for io.bidmachine.media3.common.util.s_2, an obfuscated media3-fork internal: the device SDK level (a_5), track-type names, clamping (i) and zlib inflation (G).
package io.bidmachine.media3.common.util;

import android.os.Build;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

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

    public static int i(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Inflates the input's bytes left into output; false when the data is no complete zlib stream. */
    public static boolean G(m_2 input, m_2 output, Inflater inflater) {
        if (input.a() <= 0) {
            return false;
        }
        if (output.a.length < input.a()) {
            output.a = new byte[input.a() * 2];
        }
        inflater.setInput(input.a, input.b, input.a());
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(output.a, size, output.a.length - size);
                if (inflater.finished()) {
                    output.D(output.a, size);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (size == output.a.length) {
                    output.a = java.util.Arrays.copyOf(output.a, output.a.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
