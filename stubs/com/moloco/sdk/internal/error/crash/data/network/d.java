// Stand-in for com.moloco.sdk.internal.error.crash.data.network.d, an obfuscated ad SDK internal: a crash upload to retry after the given delay (null when none was given).
package com.moloco.sdk.internal.error.crash.data.network;

public final class d extends g {
    public final Long a;

    public d(Long retryAfterMillis) {
        this.a = retryAfterMillis;
    }
}
