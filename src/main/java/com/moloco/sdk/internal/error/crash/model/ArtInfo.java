package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class ArtInfo {
    public final String vmName;
    public final String vmVersion;
    @NotNull
    public static final ArtInfoCompanion Companion = new ArtInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ArtInfo(int seen, String vmName, String vmVersion) {
        // vmName gets the same default as the one-argument constructor. Only vmVersion can end up
        // null.
        this.vmName = (seen & 1) == 0 ? "ART" : vmName;
        if ((seen & 2) == 0) {
            this.vmVersion = null;
        } else {
            this.vmVersion = vmVersion;
        }
    }

    public ArtInfo(String vmVersion) {
        this.vmName = "ART";
        this.vmVersion = vmVersion;
    }
}
