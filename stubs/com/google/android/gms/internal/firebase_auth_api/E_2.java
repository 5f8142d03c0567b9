// Stand-in for com.google.android.gms.internal.firebase_auth_api.E_2, an obfuscated Play services internal (Firebase Auth): the callback of an auth request.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

public interface E_2 {
    void a(Status status);
}
