// Stand-in for com.google.android.gms.internal.consent_sdk.o0_2, an obfuscated Play services internal (UMP): a consent error with its code.
package com.google.android.gms.internal.consent_sdk;

public final class o0_2 extends Exception {
    public final int a;

    public o0_2(int code, String message) {
        super(message);
        this.a = code;
    }
}
