/*
 * Tracks the cached spans of one content key and answers range queries over them. findSpan uses
 * floor and ceiling lookups on the ordered span set, getCachedBytes starts from the span it
 * returns and walks later spans with tailSet, and isLocked reads only the separate list of locked
 * ranges.
 */
package app.cache;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.DefaultContentMetadata;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public final class CachedContent {
    public final int index;
    public final String key;
    /**
     * Kept in CacheSpan's natural ordering, which the floor, ceiling and tailSet calls below
     * depend on.
     */
    public final TreeSet spans;
    public DefaultContentMetadata metadata;
    /**
     * Holds Range entries, where a length of -1 makes a range open-ended.
     */
    public final ArrayList lockedRanges;

    public CachedContent(int index, String key, DefaultContentMetadata defaultContentMetadata) {
        this.index = index;
        this.key = key;
        this.metadata = defaultContentMetadata;
        this.spans = new TreeSet();
        this.lockedRanges = new ArrayList();
    }

    /**
     * Returns the cached span containing the position, or a hole span reaching up to the next cached span.
     */
    public CacheSpan findSpan(long position, long length) {
        CacheSpan lookup = new CacheSpan(this.key, position, -1L, -9223372036854775807L, null);
        CacheSpan floor = (CacheSpan) this.spans.floor(lookup);
        // The floor span covers the position only if it ends past it: a span at 100 of length 50
        // covers 100 to 149, so position 150 falls through.
        if (floor != null && floor.position + floor.length > position) {
            return floor;
        }
        CacheSpan ceiling = (CacheSpan) this.spans.ceiling(lookup);
        if (ceiling != null) {
            long gap = ceiling.position - position;
            // The hole is clipped to the gap before the next span. With position 150, the next
            // span at 200 and length 100, the hole is 50, and length -1 also gives 50. With no
            // later span the length is kept, so -1 stays open-ended.
            length = length == -1L ? gap : Math.min(gap, length);
        }
        return new CacheSpan(this.key, position, length, -9223372036854775807L, null);
    }

    /**
     * Returns the number of contiguously cached bytes from the position, or the negated
     * length of the uncached gap if the position is not cached.
     */
    public long getCachedBytes(long position, long length) {
        Assertions.checkArgument(position >= 0L);
        Assertions.checkArgument(length >= 0L);
        CacheSpan span = this.findSpan(position, length);
        if (span.isHoleSpan()) {
            // A hole gives the negated uncached length, capped by the request: a 50-byte hole with
            // length 100 gives -50, and an open-ended hole gives -length.
            return -Math.min(!span.isOpenEnded() ? span.length : Long.MAX_VALUE, length);
        }
        long queryEnd = position + length;
        // position plus length wrapped past Long.MAX_VALUE, so the query end is treated as
        // unbounded.
        if (queryEnd < 0L) {
            queryEnd = Long.MAX_VALUE;
        }
        long currentEnd = span.position + span.length;
        if (currentEnd < queryEnd) {
            // Merges following spans that start at or before the current end, and stops at the
            // first gap or once the query end is reached. With spans 0-100 and 100-150, position
            // 20 and length 200 yield 130.
            Iterator iterator = this.spans.tailSet(span, false).iterator();
            do {
                if (!iterator.hasNext()) break;
                CacheSpan next = (CacheSpan) iterator.next();
                long nextPosition = next.position;
                if (nextPosition > currentEnd) break;
                currentEnd = Math.max(currentEnd, nextPosition + next.length);
            } while (currentEnd < queryEnd);
        }
        return Math.min(currentEnd - position, length);
    }

    /**
     * Returns whether the given range lies entirely within one of the locked ranges.
     */
    public boolean isLocked(long position, long length) {
        for (int i = 0; i < this.lockedRanges.size(); i++) {
            Range range = (Range) this.lockedRanges.get(i);
            long rangeLength = range.length;
            long rangePosition = range.offset;
            // An open-ended range locks every position from its offset on. A bounded one needs a
            // known query length and the query lying fully inside, so offset 10 length 20 locks
            // position 15 length 10, since 25 <= 30.
            if (rangeLength == -1L
                    ? position >= rangePosition
                    : length != -1L && rangePosition <= position && position + length <= rangePosition + rangeLength) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object object) {
        boolean bl = true;
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (CachedContent.class != object.getClass()) {
            return false;
        }
        object = (CachedContent)object;
        if (!(this.index == ((CachedContent)object).index && this.key.equals(((CachedContent)object).key) && this.spans.equals(((CachedContent)object).spans) && this.metadata.equals(((CachedContent)object).metadata))) {
            bl = false;
        }
        return bl;
    }

    public int hashCode() {
        // Uses only index, key and metadata, which equals also compares, so equal objects get
        // equal hashes.
        return this.metadata.hashCode() + (this.index * 31 + this.key.hashCode()) * 31;
    }
}
