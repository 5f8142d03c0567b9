// Stand-in for com.google.android.gms.internal.firebase_auth_api.U3_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HPKE parameters.
package com.google.android.gms.internal.firebase_auth_api;

public final class U3_2 {
    public final T3_2 a;
    public final S3_2 b;
    public final R3_2 c;
    public final p2_2 d;

    public U3_2(T3_2 kem, S3_2 kdf, R3_2 aead, p2_2 variant) {
        this.a = kem;
        this.b = kdf;
        this.c = aead;
        this.d = variant;
    }
}
