/*
 * Serializable device details with seven optional fields. Memory, storage and charging use boxed
 * Integer and Boolean, so an absent value stays null rather than becoming 0 or false.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class DeviceDetails {
    public final String arch;
    public final Boolean charging;
    public final String locale;
    public final String manufacturer;
    public final String model;
    public final Integer memoryMb;

    public final Integer storageMb;
    @NotNull
    public static final DeviceDetailsCompanion Companion = new DeviceDetailsCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public DeviceDetails(int seen, String manufacturer, String model, String arch, String locale, Integer memoryMb, Integer storageMb, Boolean charging) {
        // Bits 1 to 64 follow parameter order (manufacturer, model, arch, locale, memoryMb,
        // storageMb, charging). Seen 48 keeps only memoryMb and storageMb, and seen 127 keeps all
        // seven.
        if ((seen & 1) == 0) {
            this.manufacturer = null;
        } else {
            this.manufacturer = manufacturer;
        }
        if ((seen & 2) == 0) {
            this.model = null;
        } else {
            this.model = model;
        }
        if ((seen & 4) == 0) {
            this.arch = null;
        } else {
            this.arch = arch;
        }
        if ((seen & 8) == 0) {
            this.locale = null;
        } else {
            this.locale = locale;
        }
        if ((seen & 16) == 0) {
            this.memoryMb = null;
        } else {
            this.memoryMb = memoryMb;
        }
        if ((seen & 32) == 0) {
            this.storageMb = null;
        } else {
            this.storageMb = storageMb;
        }
        if ((seen & 64) == 0) {
            this.charging = null;
        } else {
            this.charging = charging;
        }
    }

    /**
     * Takes all seven values as given. Passing null for a boxed field records it as absent, the
     * same as a cleared bit in the other constructor.
     */
    public DeviceDetails(String manufacturer, String model, String arch, String locale, Integer memoryMb, Integer storageMb, Boolean charging) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.arch = arch;
        this.locale = locale;
        this.memoryMb = memoryMb;
        this.storageMb = storageMb;
        this.charging = charging;
    }
}
