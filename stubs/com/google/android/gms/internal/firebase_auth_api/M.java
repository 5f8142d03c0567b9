// Stand-in for com.google.android.gms.internal.firebase_auth_api.M, an obfuscated Play services internal (Firebase Auth): a response of the auth API.
package com.google.android.gms.internal.firebase_auth_api;

public interface M {
}
