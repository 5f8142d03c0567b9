// Stand-in for a5.q_2, an obfuscated hash-code helper; e(h, m, flag) adds the Boolean hash of flag to h and multiplies by m, as MediaConfig.hashCode uses it.
package a5;

public final class q_2 {
    private q_2() {
    }

    public static int e(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }
}
