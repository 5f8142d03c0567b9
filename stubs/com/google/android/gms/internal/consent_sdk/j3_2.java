// Stand-in for com.google.android.gms.internal.consent_sdk.j3_2, an obfuscated Play services internal (UMP): a lazily built node of its object graph.
package com.google.android.gms.internal.consent_sdk;

public interface j3_2 {
    Object zzb();
}
