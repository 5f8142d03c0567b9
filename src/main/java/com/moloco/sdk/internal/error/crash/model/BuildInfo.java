package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class BuildInfo {
    public final String version;
    @NotNull
    public static final BuildInfoCompanion Companion = new BuildInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public BuildInfo(int seen, String version) {
        // version is optional. Absent input gets the same literal the no-arg constructor uses, so
        // decoded and built instances agree.
        if ((seen & 1) == 0) {
            this.version = "{{auto}}";
        } else {
            this.version = version;
        }
    }

    public BuildInfo() {
        this.version = "{{auto}}";
    }
}
