// Stand-in for com.moloco.sdk.internal.error.crash.data.network.c_2, an obfuscated ad SDK internal: a crash upload that the server refused.
package com.moloco.sdk.internal.error.crash.data.network;

public final class c_2 extends g {
}
