// Stand-in for io.bidmachine.rendering.internal.meanbackground.b_2, an obfuscated SDK internal (rendering): a scan direction; b is 1 where the scanned (outer) axis is x.
package io.bidmachine.rendering.internal.meanbackground;

public enum b_2 {
    LEFT(1),
    TOP(0),
    RIGHT(1),
    BOTTOM(0);

    public final int b;

    b_2(int b) {
        this.b = b;
    }
}
