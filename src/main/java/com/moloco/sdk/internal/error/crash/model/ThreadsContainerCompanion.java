/*
 * Returns ThreadsSerializer.INSTANCE, whose descriptor ThreadsContainer names when its threads
 * field is missing.
 */
package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ThreadsContainerCompanion {
    @NotNull
    public final KSerializer serializer() {
        return ThreadsSerializer.INSTANCE;
    }
}
