// Stand-in for com.google.android.gms.internal.consent_sdk.a_2, an obfuscated Play services internal (UMP): a parsed consent result.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentInformation;

public final class a_2 {
    public final int a;
    public final ConsentInformation.PrivacyOptionsRequirementStatus b;
    public final q_2 c;

    public a_2(int consentStatus, ConsentInformation.PrivacyOptionsRequirementStatus status, q_2 form) {
        this.a = consentStatus;
        this.b = status;
        this.c = form;
    }
}
