/*
 * Serializable entry with a type label and a required uuid.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class ProguardInfo {
    public final String type;
    public final String uuid;
    @NotNull
    public static final ProguardInfoCompanion Companion = new ProguardInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ProguardInfo(int seen, String type, String uuid) {
        // Mask 2 makes uuid (bit 2) required while type (bit 1) stays optional; seen 2 passes and
        // type takes the fixed default label.
        if (2 != (seen & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 2, DebugImageSerializer.descriptor);
        }
        if ((seen & 1) == 0) {
            this.type = "proguard";
        } else {
            this.type = type;
        }
        this.uuid = uuid;
    }

    /**
     * The single-argument form always uses that same default type.
     */
    public ProguardInfo(String uuid) {
        this.type = "proguard";
        this.uuid = uuid;
    }
}
