// Stand-in for io.bidmachine.D0_2, an obfuscated SDK internal: the growth rule of its array builders.
package io.bidmachine;

public final class D0_2 {
    /** The capacity to hold minCapacity elements: the old one, or about one and a half times it. */
    public static int t(int capacity, int minCapacity) {
        if (minCapacity <= capacity) return capacity;
        return Math.max(minCapacity, capacity + (capacity >> 1) + 1);
    }
}
