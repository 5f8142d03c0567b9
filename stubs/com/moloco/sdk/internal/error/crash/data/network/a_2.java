// Stand-in for com.moloco.sdk.internal.error.crash.data.network.a_2, an obfuscated ad SDK internal: the crash sender's clock (c), in epoch milliseconds.
package com.moloco.sdk.internal.error.crash.data.network;

import kotlin.jvm.functions.Function0;

public final class a_2 {
    public static final Function0<Long> c = System::currentTimeMillis;

    private a_2() {}
}
