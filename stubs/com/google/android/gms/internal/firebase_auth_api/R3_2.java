// Stand-in for com.google.android.gms.internal.firebase_auth_api.R3_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HPKE AEAD ids, compared by identity.
package com.google.android.gms.internal.firebase_auth_api;

public final class R3_2 {

    private final String name;

    public R3_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
