// Stand-in for io.bidmachine.rendering.internal.meanbackground.e, an obfuscated SDK internal (rendering): the scan task run on the scanner's context: the content bounds of the area, each edge found by a scan from that side (the area's edge where none differs).
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.firebase.messaging.y_2;
import kotlinx.coroutines.CoroutineScope;

fun e(dispatcher: y_2, bitmap: Bitmap, area: Rect, range: IntRange?): suspend CoroutineScope.() -> Any? = {
    val pixels = (dispatcher.e_3 as r_2).a(bitmap, area)
    Rect(
        dispatcher.e(b_2.LEFT, area, pixels, false, range) ?: area.left,
        dispatcher.e(b_2.TOP, area, pixels, false, range) ?: area.top,
        dispatcher.e(b_2.RIGHT, area, pixels, false, range) ?: area.right,
        dispatcher.e(b_2.BOTTOM, area, pixels, false, range) ?: area.bottom
    )
}
