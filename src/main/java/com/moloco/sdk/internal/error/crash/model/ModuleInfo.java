/*
 * Serializable pair of name and versionName, both required when read from input.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class ModuleInfo {
    public final String name;
    public final String versionName;
    @NotNull
    public static final ModuleInfoCompanion Companion = new ModuleInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ModuleInfo(int seen, String name, String versionName) {
        // Mask 3 covers both fields. Seen 2 throws because name (bit 1) was not read, and no
        // default is ever substituted.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, TraceContextSerializer.descriptor);
        }
        this.name = name;
        this.versionName = versionName;
    }

    /**
     * Bypasses the required-field check, so null values are accepted here.
     */
    public ModuleInfo(String name, String versionName) {
        this.name = name;
        this.versionName = versionName;
    }
}
