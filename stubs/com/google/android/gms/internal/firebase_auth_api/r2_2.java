// Stand-in for com.google.android.gms.internal.firebase_auth_api.r2_2, an obfuscated Play services internal (Firebase Auth); sign-in services are not rebuilt: K would post the request to the URL; here it sends nothing and answers nothing.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.internal.ads.W;

public final class r2_2 {
    private r2_2() {}

    public static void K(String url, Object request, Object callback, U0_2 parser, W configuration) {
    }
}
