// Stand-in for io.bidmachine.rendering.internal.meanbackground.r_2, an obfuscated SDK internal (rendering): reads the pixels of an area of a bitmap, row by row.
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface r_2 {
    int[] a(Bitmap bitmap, Rect area);
}
