// Stand-in for com.google.android.gms.internal.consent_sdk.g, an obfuscated Play services internal (UMP): supplies the consent settings.
package com.google.android.gms.internal.consent_sdk;

public interface g {
    Object a();
}
