/*
 * Serializable wrapper around one required list of ExceptionInfo entries.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class DebugImagesContainer {
    public final List<ExceptionInfo> images;

    @NotNull
    public static final DebugImagesContainerCompanion Companion = new DebugImagesContainerCompanion();

    /**
     * Single entry for the images list, built around the element serializer that ExceptionInfo
     * also cites when its type field is missing.
     */
    public static final KSerializer[] childSerializers = new KSerializer[]{new kotlinx.serialization.internal.f(SentryExceptionSerializer.INSTANCE)};

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public DebugImagesContainer(int seen, List images) {
        // Bit 1 marks images as read. Without it, construction throws, so images is never
        // defaulted.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, ExceptionValuesSerializer.descriptor);
        }
        this.images = images;
    }

    public DebugImagesContainer(List<ExceptionInfo> images) {
        this.images = images;
    }
}
