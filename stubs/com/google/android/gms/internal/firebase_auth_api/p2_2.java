// Stand-in for com.google.android.gms.internal.firebase_auth_api.p2_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): key variants, compared by identity.
package com.google.android.gms.internal.firebase_auth_api;

public final class p2_2 {

    private final String name;

    public p2_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
