// Stand-in for com.google.android.gms.internal.firebase_auth_api.u4_2, an obfuscated Play services internal (Firebase Auth): a request holder whose c is the auth API client.
package com.google.android.gms.internal.firebase_auth_api;

public final class u4_2 {
    public final Object c;

    public u4_2(Object client) {
        this.c = client;
    }
}
