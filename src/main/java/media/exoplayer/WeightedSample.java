package media.exoplayer;

/**
 * Mutable sample whose instances are ordered by ComparatorAdapter ids 0 and 1.
 */
public final class WeightedSample {
    /**
     * The value of the sample.
     */
    public float value;
    /**
     * The weight of the sample.
     */
    public int weight;
    /**
     * The index of the sample.
     */
    public int index;
}
