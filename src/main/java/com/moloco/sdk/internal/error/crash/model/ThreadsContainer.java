/*
 * Serializable wrapper around one required list of CrashException records.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class ThreadsContainer {
    public final List<CrashException> threads;
    @NotNull
    public static final ThreadsContainerCompanion Companion = new ThreadsContainerCompanion();
    /**
     * Elements use CrashExceptionSerializer.INSTANCE, which CrashException also cites when
     * timestamp or handled is missing.
     */
    public static final KSerializer[] childSerializers = {new kotlinx.serialization.internal.f(CrashExceptionSerializer.INSTANCE)};

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ThreadsContainer(int seen, List threads) {
        // Bit 1 must be set; a missing threads field throws rather than defaulting to an empty
        // list.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, ThreadsSerializer.descriptor);
        }
        this.threads = threads;
    }

    public ThreadsContainer(List<CrashException> threads) {
        this.threads = threads;
    }
}
