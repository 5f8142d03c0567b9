/*
 * Serializable pair of a name and an enabled flag, both required on input.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class CrashSessionInfo {
    public final boolean enabled;
    public final String name;
    @NotNull
    public static final CrashSessionInfoCompanion Companion = new CrashSessionInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public CrashSessionInfo(int seen, String name, boolean enabled) {
        // Mask 3 requires name (bit 1) and enabled (bit 2); seen 1 throws because enabled was not
        // read.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, MechanismSerializer.INSTANCE.getDescriptor());
        }
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * enabled is always false through this constructor; only the bitmask constructor can set it to
     * true.
     */
    public CrashSessionInfo(String name) {
        this.name = name;
        this.enabled = false;
    }
}
