/*
 * Fallback crash-reporting config built once at class load, with every boolean argument false and
 * the DEFAULT tunables.
 */
package com.moloco.sdk.internal.configs;

import com.moloco.sdk.internal.error.crash.CrashReportingTunables;

public abstract class ConfigDefaults {
    public static final CrashReportingConfig defaultConfig = new CrashReportingConfig(false, "", false, false, CrashReportingTunables.DEFAULT);
}
