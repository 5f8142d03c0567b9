// Stand-in for io.bidmachine.rendering.ad.view.AdView2, BidMachine's ad view: a plain frame with no ad behind it.
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView2 extends FrameLayout {
    public AdView2(Context context) {
        super(context);
    }
}
