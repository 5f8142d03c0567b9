/*
 * Returns MechanismSerializer.INSTANCE, the same serializer whose descriptor CrashSessionInfo
 * names when a required field is missing.
 */
package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CrashSessionInfoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return MechanismSerializer.INSTANCE;
    }
}
