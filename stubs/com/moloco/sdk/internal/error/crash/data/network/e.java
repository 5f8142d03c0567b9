// Stand-in for com.moloco.sdk.internal.error.crash.data.network.e, an obfuscated ad SDK internal: a crash upload that failed on the server side.
package com.moloco.sdk.internal.error.crash.data.network;

public final class e extends g {
    public static final e a = new e();

    private e() {}
}
