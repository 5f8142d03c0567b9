// Stand-in for com.google.android.gms.internal.consent_sdk.k3_2, an obfuscated Play services internal (UMP): a node of its object graph that builds a new object.
package com.google.android.gms.internal.consent_sdk;

public interface k3_2 extends j3_2 {
}
