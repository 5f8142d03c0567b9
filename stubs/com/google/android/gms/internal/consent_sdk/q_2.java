// Stand-in for com.google.android.gms.internal.consent_sdk.q_2, an obfuscated Play services internal (UMP): a consent form reference.
package com.google.android.gms.internal.consent_sdk;

public final class q_2 {
    public final String a;
    public final String b;

    public q_2(String url, String formId) {
        this.a = url;
        this.b = formId;
    }
}
