/*
 * Mutable time span with a start, end and index, ordered only by start, so ranges with equal
 * starts compare as equal whatever their ends. The index is not set by the constructor and starts
 * at 0.
 */
package media.exoplayer;

import com.google.android.exoplayer2.util.Util;

public final class TimeRange implements Comparable {

    public long startUs;
    public long endUs;
    public int index;

    public TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    // Orders ranges by their start.
    @Override
    public final int compareTo(Object comparable) {
        TimeRange other = (TimeRange) comparable;
        return Util.compareLong(startUs, other.startUs);
    }
}
