// Stand-in for com.google.android.gms.internal.firebase_auth_api.p5, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HMAC parameters.
package com.google.android.gms.internal.firebase_auth_api;

public final class p5 {
    public final int a;
    public final int b;
    public final p2_2 c;
    public final o5 d;

    public p5(int keySize, int tagSize, p2_2 variant, o5 hashType) {
        this.a = keySize;
        this.b = tagSize;
        this.c = variant;
        this.d = hashType;
    }
}
