// Stand-in for com.google.android.gms.internal.consent_sdk.h, an obfuscated Play services internal (UMP): the consent store over its shared preferences.
package com.google.android.gms.internal.consent_sdk;

import android.content.SharedPreferences;

public final class h {
    public final SharedPreferences b;

    public h(SharedPreferences preferences) {
        this.b = preferences;
    }
}
