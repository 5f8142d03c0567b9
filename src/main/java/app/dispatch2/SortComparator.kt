/*
 * Supplies nine comparison strategies through one Comparator chosen by kind, with target holding
 * whatever each strategy needs. Most kinds forward target and both values to static helpers. Kind
 * 1 orders selectables by their positions relative to target's layout coordinates. Kind 5 orders
 * by score with higher scores first. Kind 6 compares by a sequence of key extractors, in the
 * manner of a tie-breaking chain.
 */
package app.dispatch2

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.credentials.webauthn.Cbor
import com.chartboost.sdk.impl.y3_2
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.mediacodec.q_2
import com.google.android.exoplayer2.ui.K_2
import com.google.android.exoplayer2.ui.TrackSelectionView
import functions.BinaryFunction
import p.haeg.adnetwork.z1_2

class SortComparator(private val target: Any?, private val kind: Int) : Comparator<Any?> {
    override fun compare(k: Any?, v: Any?): Int = when (kind) {
        0 -> y3_2.a(target as y3_2.a, k, v)
        1 -> {
            val a = k as Selectable
            val b = v as Selectable
            val coords = target as LayoutCoordinates
            val c1 = a.getLayoutCoordinates()
            val c2 = b.getLayoutCoordinates()
            // A selectable without layout coordinates falls back to Offset.b instead of being
            // mapped into target's space.
            val p1 = if (c1 != null) coords.localPositionOf(c1, Offset.b) else Offset.b
            val p2 = if (c2 != null) coords.localPositionOf(c2, Offset.b) else Offset.b
            // Offset.d of the two positions decides the order, and Offset.c breaks a tie.
            if (Offset.d(p1) == Offset.d(p2)) {
                com.facebook.appevents.k.s(Offset.c(p1), Offset.c(p2))
            } else {
                com.facebook.appevents.k.s(Offset.d(p1), Offset.d(p2))
            }
        }
        2 -> MediaCodecUtil.a(target as q_2, k, v)
        3 -> TrackSelectionView.a(target as Comparator<K_2>, k as K_2, v as K_2)
        4 -> Cbor.a(target as kotlin.jvm.internal.G_2, k as ByteArray, v as ByteArray)
        // Subtracts k's score from v's, so higher scores sort first. With k at 3 and v at 7 the
        // result is 4, which places v before k.
        5 -> (target as io.bidmachine.media3.exoplayer.mediacodec.q_2).getScore(v) - (target as io.bidmachine.media3.exoplayer.mediacodec.q_2).getScore(k)
        6 -> {
            // The first extractor whose values differ decides the order.
            var result = 0
            // Each extractor is applied to both values in turn. With no extractors, or when every
            // extractor yields an equal pair, the result stays 0.
            for (extract in target as Array<BinaryFunction>) {
                val actual = k
                val cmp = com.facebook.appevents.k.s(extract.invoke(actual) as Comparable<*>?, extract.invoke(v) as Comparable<*>?)
                if (cmp != 0) {
                    result = cmp
                    break
                }
            }
            result
        }
        7 -> p.haeg.w.x_2.a(target as Thread, k as Thread, v as Thread)
        else -> z1_2.a(target as z1_2.a, k, v)
    }
}
