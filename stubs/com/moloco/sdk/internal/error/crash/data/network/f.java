// Stand-in for com.moloco.sdk.internal.error.crash.data.network.f, an obfuscated ad SDK internal: a crash upload that succeeded.
package com.moloco.sdk.internal.error.crash.data.network;

public final class f extends g {
    public static final f a = new f();

    private f() {}
}
