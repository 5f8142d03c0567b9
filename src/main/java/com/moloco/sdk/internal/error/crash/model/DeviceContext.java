/*
 * Serializable snapshot of five device traits. None is required, so any subset of manufacturer,
 * model, arch, locale and timezone may be missing from the input.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
@StabilityInferred(parameters = 0)
public final class DeviceContext {
    public final String arch;
    public final String locale;
    public final String manufacturer;
    public final String model;
    public final String timezone;
    @NotNull
    public static final DeviceContextCompanion Companion = new DeviceContextCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public DeviceContext(int seen, String manufacturer, String model, String arch, String locale, String timezone) {
        // Bits follow parameter order: 1 manufacturer, 2 model, 4 arch, 8 locale, 16 timezone.
        // Seen 0 leaves every field null, and seen 5 keeps only manufacturer and arch.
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
            this.timezone = null;
        } else {
            this.timezone = timezone;
        }
    }

    /**
     * Stores every argument as passed, null included; nothing is checked or defaulted.
     */
    public DeviceContext(String manufacturer, String model, String arch, String locale, String timezone) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.arch = arch;
        this.locale = locale;
        this.timezone = timezone;
    }
}
