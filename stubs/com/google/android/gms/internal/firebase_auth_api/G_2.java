// Stand-in for com.google.android.gms.internal.firebase_auth_api.G_2, an obfuscated Play services internal (Firebase Auth): a class whose static state is touched before a recaptcha fallback.
package com.google.android.gms.internal.firebase_auth_api;

public final class G_2 {
    public static Object a;
}
