/*
 * Serializable OS and runtime description. osName falls back to "Android" when absent, and the
 * other three fields are optional.
 */
package com.moloco.sdk.internal.error.crash.model;

import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class RuntimeInfo {
    public final String osName;
    public final String osVersion;
    public final String runtimeName;
    public final Integer apiLevel;
    @NotNull
    public static final RuntimeInfoCompanion Companion = new RuntimeInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public RuntimeInfo(int seen, String osName, String osVersion, String runtimeName, Integer apiLevel) {
        // Bits: 1 osName, 2 osVersion, 4 runtimeName, 8 apiLevel. Seen 0 gives osName "Android"
        // with nulls elsewhere, while seen 9 takes both osName and apiLevel from the input.
        this.osName = (seen & 1) == 0 ? "Android" : osName;
        if ((seen & 2) == 0) {
            this.osVersion = null;
        } else {
            this.osVersion = osVersion;
        }
        if ((seen & 4) == 0) {
            this.runtimeName = null;
        } else {
            this.runtimeName = runtimeName;
        }
        if ((seen & 8) == 0) {
            this.apiLevel = null;
        } else {
            this.apiLevel = apiLevel;
        }
    }

    /**
     * Reads Build.VERSION.RELEASE at construction, so osVersion reflects the running device;
     * apiLevel and runtimeName come only from the caller.
     */
    public RuntimeInfo(String runtimeName, Integer apiLevel) {
        String release = Build.VERSION.RELEASE;
        this.osName = "Android";
        this.osVersion = release;
        this.runtimeName = runtimeName;
        this.apiLevel = apiLevel;
    }
}
