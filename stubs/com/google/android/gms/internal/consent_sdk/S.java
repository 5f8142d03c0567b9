// Stand-in for com.google.android.gms.internal.consent_sdk.S, an obfuscated Play services internal (UMP): holds the executor that consent writes run on.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public final class S {
    public final Executor a;

    public S(Executor executor) {
        this.a = executor;
    }
}
