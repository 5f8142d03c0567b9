// Stand-in for io.bidmachine.util.t_2, an obfuscated SDK internal (utilities): the colour channels of an ARGB pixel.
package io.bidmachine.util;

public final class t_2 {
    private t_2() {}

    public static int U(int color) {
        return (color >> 16) & 0xff;
    }

    public static int B(int color) {
        return (color >> 8) & 0xff;
    }

    public static int g(int color) {
        return color & 0xff;
    }
}
