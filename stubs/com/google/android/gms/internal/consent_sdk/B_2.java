// Stand-in for com.google.android.gms.internal.consent_sdk.B_2, an obfuscated Play services internal (UMP): the privacy state; holds the last privacy options value.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

public final class B_2 {
    public final AtomicReference<String> a = new AtomicReference<>();
}
