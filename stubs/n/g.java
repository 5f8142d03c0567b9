// Stand-in for n.g, the shrinker's helper for enums kept as ints (ordinal k is value k + 1): only the values list.
package n;

public final class g {
    private g() {
    }

    public static int[] c(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
