/*
 * Serializable pair of name and version, in which version is required and name has a fixed
 * default.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class SdkInfo {
    public final String name;
    public final String version;
    @NotNull
    public static final SdkInfoCompanion Companion = new SdkInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public SdkInfo(int seen, String name, String version) {
        // Mask 2 requires version (bit 2) while name (bit 1) may be absent, so seen 2 succeeds
        // with the default name and seen 1 throws.
        if (2 != (seen & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 2, SdkVersionInfoSerializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
            this.name = "moloco.sentry.android";
        } else {
            this.name = name;
        }
        this.version = version;
    }

    /**
     * Both fields come from constants; nothing is read from the device or the build.
     */
    public SdkInfo() {
        this.name = "moloco.sentry.android";
        this.version = "4.14.1";
    }
}
