/*
 * Offset and length pair fixed at construction, used by CachedContent for locked ranges.
 */
package app.cache;

public final class Range {

    public final long offset;
    public final long length;

    public Range(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }
}
