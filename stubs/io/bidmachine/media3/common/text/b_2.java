// Stand-in for io.bidmachine.media3.common.text.b_2, an obfuscated SDK internal (a fork of media3): a subtitle cue; this one holds a bitmap and where it stands.
package io.bidmachine.media3.common.text;

import android.graphics.Bitmap;
import android.text.Layout;

public final class b_2 {
    public final Bitmap a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;

    public b_2(CharSequence text, Layout.Alignment alignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees) {
        this.a = bitmap;
        this.b = position;
        this.c = line;
        this.d = size;
        this.e = bitmapHeight;
    }
}
