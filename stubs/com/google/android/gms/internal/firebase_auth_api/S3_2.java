// Stand-in for com.google.android.gms.internal.firebase_auth_api.S3_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HPKE KDF ids, compared by identity.
package com.google.android.gms.internal.firebase_auth_api;

public final class S3_2 {
    public static final S3_2 d = new S3_2("HKDF_SHA256");

    private final String name;

    public S3_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
