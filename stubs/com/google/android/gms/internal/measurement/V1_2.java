// Stand-in for com.google.android.gms.internal.measurement.V1_2, an obfuscated Play services internal (measurement): a flag-loading hook; nothing to load here.
package com.google.android.gms.internal.measurement;

public final class V1_2 {
    private V1_2() {}

    public static void a() {
    }
}
