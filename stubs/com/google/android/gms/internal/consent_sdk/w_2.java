// Stand-in for com.google.android.gms.internal.consent_sdk.w_2, an obfuscated SDK internal: a codec configuration holding its media format in d_3.
package com.google.android.gms.internal.consent_sdk;

public class w_2 {
    public Object d_3;
}
