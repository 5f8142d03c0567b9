// Stand-in for com.safedk.android.analytics.brandsafety.DetectTouchUtils, SafeDK's touch tracker: no tracker runs here, so a touch is ignored.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
