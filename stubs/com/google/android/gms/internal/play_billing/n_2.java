// Stand-in for com.google.android.gms.internal.play_billing.n_2, an obfuscated Play services internal: turns an error message into a Status.
package com.google.android.gms.internal.play_billing;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class n_2 {
    private n_2() {}

    public static Status G(String message) {
        return new Status(CommonStatusCodes.INTERNAL_ERROR, message);
    }
}
