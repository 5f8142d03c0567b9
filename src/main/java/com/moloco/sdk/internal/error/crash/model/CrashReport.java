/*
 * Top-level serializable crash report. It bundles identity fields, fixed labels, SDK and build
 * info, the exception and thread lists, debug meta, the nested CrashEvent and two maps. Serialized
 * input goes through the bitmask constructor, which enforces six required fields and fills in
 * defaults for the rest. Code that builds a report directly uses the second constructor, which
 * hard-codes the label fields and creates a fresh BuildInfo.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.Q0_2;
import kotlinx.serialization.internal.b0;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class CrashReport {
    public final BuildInfo buildInfo;
    public final CrashEvent event;

    public final DebugImagesContainer exceptions;

    public final ThreadsContainer threads;

    public final ExceptionsContainer debugMeta;

    public final Map tags;

    public final Map extra;

    public final String eventId;

    public final long timestamp;

    public final String platform;

    public final String level;

    public final String environment;

    public final String sdkVersion;

    public final SdkInfo sdk;
    @NotNull
    public static final CrashReportCompanion Companion = new CrashReportCompanion();
    /**
     * Indexed by field position. Slots 12 and 13 line up with tags and extra, the only slots
     * filled here; every other slot is null.
     */
    public static final KSerializer[] childSerializers = {null, null, null, null, null, null, null, null, null, null, null, null, new b0(Q0_2.INSTANCE, Q0_2.INSTANCE), new b0(Q0_2.INSTANCE, Q0_2.INSTANCE)};

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public CrashReport(int seen, String eventId, long timestamp, String platform, String level, String environment, String sdkVersion, SdkInfo sdk, BuildInfo buildInfo, DebugImagesContainer exceptions, ThreadsContainer threads, ExceptionsContainer debugMeta, CrashEvent event, Map tags, Map extra) {
        // 2403 is 1+2+32+64+256+2048, so eventId, timestamp, sdkVersion, sdk, exceptions and event
        // are required. Seen 2403 alone leaves platform, level and environment at their defaults,
        // threads and debugMeta null, and tags and extra at the shared default map.
        if (2403 != (seen & 2403)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 2403, CrashReportSerializer.descriptor);
        }
        this.eventId = eventId;
        this.timestamp = timestamp;
        if ((seen & 4) == 0) {
            this.platform = "java";
        } else {
            this.platform = platform;
        }
        if ((seen & 8) == 0) {
            this.level = "fatal";
        } else {
            this.level = level;
        }
        if ((seen & 16) == 0) {
            this.environment = "production";
        } else {
            this.environment = environment;
        }
        this.sdkVersion = sdkVersion;
        this.sdk = sdk;
        if ((seen & 128) == 0) {
            // An absent buildInfo becomes a new BuildInfo instead of null.
            this.buildInfo = new BuildInfo();
        } else {
            this.buildInfo = buildInfo;
        }
        this.exceptions = exceptions;
        if ((seen & 512) == 0) {
            this.threads = null;
        } else {
            this.threads = threads;
        }
        if ((seen & 1024) == 0) {
            this.debugMeta = null;
        } else {
            this.debugMeta = debugMeta;
        }
        this.event = event;
        // Both maps share this single instance when absent, so neither field is null on the
        // defaulting path.
        m6.x_2 defaultMap = m6.x_2.b;
        if ((seen & 4096) == 0) {
            this.tags = defaultMap;
        } else {
            this.tags = tags;
        }
        if ((seen & 8192) == 0) {
            this.extra = defaultMap;
        } else {
            this.extra = extra;
        }
    }

    /**
     * Sets platform, level, environment and sdkVersion to fixed constants and always creates a new
     * BuildInfo, so a caller cannot override them. tags is stored as the passed LinkedHashMap
     * reference itself.
     */
    public CrashReport(String eventId, long timestamp, SdkInfo sdk, DebugImagesContainer exceptions, ThreadsContainer threads, ExceptionsContainer debugMeta, CrashEvent event, LinkedHashMap tags, n6.f extra) {
        BuildInfo buildInfo = new BuildInfo();
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.platform = "java";
        this.level = "fatal";
        this.environment = "production";
        this.sdkVersion = "4.14.1";
        this.sdk = sdk;
        this.buildInfo = buildInfo;
        this.exceptions = exceptions;
        this.threads = threads;
        this.debugMeta = debugMeta;
        this.event = event;
        this.tags = tags;
        this.extra = extra;
    }
}
