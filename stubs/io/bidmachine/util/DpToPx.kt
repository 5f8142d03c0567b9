// Stand-in for io.bidmachine.util.dpToPx, a BidMachine top-level helper: dp to pixels by the screen density (Kotlin, since callers name it as a top-level function).
package io.bidmachine.util

import android.content.Context

fun dpToPx(dp: Int, context: Context): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()
