/*
 * Serializable wrapper around one required frames list. ExceptionInfo and CrashException both
 * point to it.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class StackTraceFrames {
    public final List frames;
    @NotNull
    public static final StackTraceFramesCompanion Companion = new StackTraceFramesCompanion();
    /**
     * List elements are handled by StackTraceFrame.INSTANCE, which is also the object
     * CrashEventCompanion returns.
     */
    public static final KSerializer[] childSerializers = {new kotlinx.serialization.internal.f(StackTraceFrame.INSTANCE)};

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public StackTraceFrames(int seen, List frames) {
        // Bit 1 must be present. There is no empty-list default, so a missing frames field throws.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, StacktraceSerializer.descriptor);
        }
        this.frames = frames;
    }

    public StackTraceFrames(ArrayList frames) {
        this.frames = frames;
    }
}
