// Stand-in for com.google.android.gms.internal.firebase_auth_api.b0, an obfuscated Play services internal (Firebase Auth): the callback of a chained auth call.
package com.google.android.gms.internal.firebase_auth_api;

public interface b0 {
    void k(M result);

    void zza(String message);
}
