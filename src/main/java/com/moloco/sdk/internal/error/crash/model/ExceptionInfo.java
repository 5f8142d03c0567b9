/*
 * Serializable description of one exception: a required type plus an optional value, module,
 * threadId, mechanism and stacktrace. DebugImagesContainer keeps a list of these.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class ExceptionInfo {
    public final CrashSessionInfo mechanism;
    public final String module;
    public final StackTraceFrames stacktrace;
    /**
     * Boxed Long, so a missing thread id stays null.
     */
    public final Long threadId;
    public final String type;
    public final String value;
    @NotNull
    public static final ExceptionInfoCompanion Companion = new ExceptionInfoCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public ExceptionInfo(int seen, String type, String value, String module, Long threadId, CrashSessionInfo mechanism, StackTraceFrames stacktrace) {
        // Only bit 1 (type) is required. Seen 33 keeps type and stacktrace and leaves value,
        // module, threadId and mechanism null.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, SentryExceptionSerializer.descriptor);
        }
        this.type = type;
        if ((seen & 2) == 0) {
            this.value = null;
        } else {
            this.value = value;
        }
        if ((seen & 4) == 0) {
            this.module = null;
        } else {
            this.module = module;
        }
        if ((seen & 8) == 0) {
            this.threadId = null;
        } else {
            this.threadId = threadId;
        }
        if ((seen & 16) == 0) {
            this.mechanism = null;
        } else {
            this.mechanism = mechanism;
        }
        if ((seen & 32) == 0) {
            this.stacktrace = null;
        } else {
            this.stacktrace = stacktrace;
        }
    }

    /**
     * Stores all six arguments directly, including a null type; the required-type check runs only
     * on the bitmask path.
     */
    public ExceptionInfo(String type, String value, String module, Long threadId, CrashSessionInfo mechanism, StackTraceFrames stacktrace) {
        this.type = type;
        this.value = value;
        this.module = module;
        this.threadId = threadId;
        this.mechanism = mechanism;
        this.stacktrace = stacktrace;
    }
}
