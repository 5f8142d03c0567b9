// Stand-in for com.google.android.gms.internal.firebase_auth_api.o0_2, an obfuscated Play services internal (Firebase Auth): an MFA withdraw request.
package com.google.android.gms.internal.firebase_auth_api;

public final class o0_2 {
    public final String a;
    public final String b;
    public final String c;
    public final int d;

    public o0_2(String idToken, String mfaToken, String factorId, int kind) {
        this.a = idToken;
        this.b = mfaToken;
        this.c = factorId;
        this.d = kind;
    }
}
