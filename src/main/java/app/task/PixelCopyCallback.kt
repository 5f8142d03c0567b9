/*
 * Routes a PixelCopy completion to one of three handlers chosen by kind, passing on the stored
 * target, the stored value and the result code.
 */
package app.task

import app.functions.Callback
import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.x10
import com.vungle.ads.internal.util.j
import kotlin.jvm.internal.B_2

class PixelCopyCallback(
    val kind: Int,
    val target: Any,
    val value: Any,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        when (kind) {
            0 -> j.a((target as Callback), (value as Bitmap), copyResult)
            1 -> x10.a(target as B_2, value as x10, copyResult)
            else -> {
                val screenshot = target as io.bidmachine.rendering.internal.screenshot.b_2
                val bitmap = value as Bitmap
                // copyResult 0 is PixelCopy.SUCCESS; only then is the bitmap handed over, and any
                // failure code calls the no-argument variant.
                if (copyResult == 0) {
                    screenshot.a(bitmap)
                } else {
                    screenshot.a()
                }
            }
        }
    }
}
