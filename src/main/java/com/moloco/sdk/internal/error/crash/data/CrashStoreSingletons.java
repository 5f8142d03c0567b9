/*
 * Creates two separate InsertResult instances, neither holding any state, once at class load, so
 * callers can tell them apart only by reference.
 */
package com.moloco.sdk.internal.error.crash.data;

public final class CrashStoreSingletons implements InsertResult {
    public static final CrashStoreSingletons fallbackInstance;
    public static final CrashStoreSingletons defaultInstance;

    static {
        fallbackInstance = new CrashStoreSingletons();
        defaultInstance = new CrashStoreSingletons();
    }
}
