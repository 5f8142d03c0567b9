// Stand-in for com.moloco.sdk.internal.error.crash.data.network.g, an obfuscated ad SDK internal: the result of a crash upload.
package com.moloco.sdk.internal.error.crash.data.network;

public abstract class g {
}
