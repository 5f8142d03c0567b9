// Stand-in for com.google.android.gms.internal.firebase_auth_api.o5, an obfuscated Play services internal (Tink, shaded into Firebase Auth): HMAC hash types, compared by identity.
package com.google.android.gms.internal.firebase_auth_api;

public final class o5 {
    public static final o5 b = new o5("SHA1");
    public static final o5 c = new o5("SHA224");
    public static final o5 d = new o5("SHA256");
    public static final o5 e = new o5("SHA384");
    public static final o5 f = new o5("SHA512");

    private final String name;

    public o5(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
