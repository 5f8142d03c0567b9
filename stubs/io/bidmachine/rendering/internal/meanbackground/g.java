// Stand-in for io.bidmachine.rendering.internal.meanbackground.g, an obfuscated SDK internal (rendering): a background: its colour (a) and the colour distance above which a pixel differs (c).
package io.bidmachine.rendering.internal.meanbackground;

public final class g {
    public final int a;
    public final float c;

    public g(int color, float threshold) {
        this.a = color;
        this.c = threshold;
    }
}
