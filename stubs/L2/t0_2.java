// Stand-in for L2.t0_2, an obfuscated Play services internal (Nearby): wraps a result listener for the service.
package L2;

public final class t0_2 {
    public final G0_2 a;

    public t0_2(G0_2 listener) {
        this.a = listener;
    }
}
