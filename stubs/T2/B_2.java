// Stand-in for T2.B_2, an obfuscated Play services internal (measurement): a feature flag.
package T2;

public final class B_2 {
    public static final B_2 P0 = new B_2("measurement.persisted_bundle_arrays");

    public final String a;

    public B_2(String name) {
        this.a = name;
    }
}
