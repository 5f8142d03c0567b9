// Stand-in for com.google.android.gms.internal.firebase_auth_api.zzaia, an obfuscated Play services internal (Firebase Auth): a response carrying an id token in c.
package com.google.android.gms.internal.firebase_auth_api;

public class zzaia implements M {
    public String c;
}
