// Stand-in for io.bidmachine.LabelData, a BidMachine native-ad label: its image and size in dp.
package io.bidmachine;

import android.graphics.Bitmap;

public final class LabelData {
    public final Bitmap image;
    public final int widthDp;
    public final int heightDp;

    public LabelData(Bitmap image, int widthDp, int heightDp) {
        this.image = image;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
