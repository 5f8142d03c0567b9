// Stand-in for com.google.android.gms.internal.firebase_auth_api.U0_2, an obfuscated Play services internal (Firebase Auth): the parser of an empty response.
package com.google.android.gms.internal.firebase_auth_api;

public final class U0_2 {
}
