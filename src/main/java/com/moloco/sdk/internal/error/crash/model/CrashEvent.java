/*
 * Serializable holder for five nested sections, every one optional and set to null when absent
 * from the input.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class CrashEvent {
    public final DeviceDetails app;
    public final DeviceContext device;
    public final RuntimeInfo os;
    public final ArtInfo runtime;
    public final ModuleInfo user;
    @NotNull
    public static final CrashEventDefaultsCompanion Companion = new CrashEventDefaultsCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public CrashEvent(int seen, DeviceContext device, DeviceDetails app, RuntimeInfo os, ArtInfo runtime, ModuleInfo user) {
        // Bits follow parameter order: 1 device, 2 app, 4 os, 8 runtime, 16 user. With seen 6,
        // only app and os are kept and the other three are null.
        if ((seen & 1) == 0) {
            this.device = null;
        } else {
            this.device = device;
        }
        if ((seen & 2) == 0) {
            this.app = null;
        } else {
            this.app = app;
        }
        if ((seen & 4) == 0) {
            this.os = null;
        } else {
            this.os = os;
        }
        if ((seen & 8) == 0) {
            this.runtime = null;
        } else {
            this.runtime = runtime;
        }
        if ((seen & 16) == 0) {
            this.user = null;
        } else {
            this.user = user;
        }
    }

    /**
     * Stores the arguments as given, null included; no default is filled in here.
     */
    public CrashEvent(DeviceContext device, DeviceDetails app, RuntimeInfo os, ArtInfo runtime, ModuleInfo user) {
        this.device = device;
        this.app = app;
        this.os = os;
        this.runtime = runtime;
        this.user = user;
    }
}
