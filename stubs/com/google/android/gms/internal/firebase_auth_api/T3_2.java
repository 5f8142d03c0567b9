// Stand-in for com.google.android.gms.internal.firebase_auth_api.T3_2, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HPKE KEM ids, compared by identity.
package com.google.android.gms.internal.firebase_auth_api;

public final class T3_2 {
    public static final T3_2 h = new T3_2("X_WING");

    private final String name;

    public T3_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
