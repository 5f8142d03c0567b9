/*
 * Serializable wrapper around one required list of ProguardInfo entries.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class ExceptionsContainer {
    public final List<ProguardInfo> exceptions;
    @NotNull
    public static final ExceptionsContainerCompanion Companion = new ExceptionsContainerCompanion();
    /**
     * The exceptions list uses DebugImageSerializer.INSTANCE for its elements, the same serializer
     * ProguardInfo names when its uuid bit is missing.
     */
    public static final KSerializer[] childSerializers = {new kotlinx.serialization.internal.f(DebugImageSerializer.INSTANCE)};

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ExceptionsContainer(int seen, List exceptions) {
        // Bit 1 must be set; seen 0 throws with the descriptor from DebugMetaSerializer.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, DebugMetaSerializer.descriptor);
        }
        this.exceptions = exceptions;
    }

    public ExceptionsContainer(List<ProguardInfo> exceptions) {
        this.exceptions = exceptions;
    }
}
