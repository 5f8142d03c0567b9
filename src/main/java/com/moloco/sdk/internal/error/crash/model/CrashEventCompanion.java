/*
 * Exposes serializer(), which returns the single shared StackTraceFrame.INSTANCE instead of
 * building a new object on each call.
 */
package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CrashEventCompanion {
    @NotNull
    public final KSerializer serializer() {
        return StackTraceFrame.INSTANCE;
    }
}
