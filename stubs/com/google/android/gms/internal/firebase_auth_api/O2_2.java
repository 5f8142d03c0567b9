// Stand-in for com.google.android.gms.internal.firebase_auth_api.O2_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): AES-GCM parameters.
package com.google.android.gms.internal.firebase_auth_api;

public final class O2_2 {
    public final int a;
    public final int b;
    public final int c;
    public final p2_2 d;

    public O2_2(int keySize, int ivSize, int tagSize, p2_2 variant) {
        this.a = keySize;
        this.b = ivSize;
        this.c = tagSize;
        this.d = variant;
    }
}
