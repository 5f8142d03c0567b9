// Stand-in for com.google.android.ump.ConsentInformation, the consent information of the User Messaging Platform, which no registry serves.
package com.google.android.ump;

public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }
}
