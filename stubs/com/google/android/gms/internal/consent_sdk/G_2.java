// Stand-in for com.google.android.gms.internal.consent_sdk.G_2, an obfuscated Play services internal (UMP): a callback of a consent write.
package com.google.android.gms.internal.consent_sdk;

public interface G_2 {
}
