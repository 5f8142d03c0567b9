// Stand-in for com.google.android.gms.internal.consent_sdk.z_2, an obfuscated Play services internal (UMP): one stored-info operation of a consent response.
package com.google.android.gms.internal.consent_sdk;

public final class z_2 {
    public Object a;
    public int b;
}
