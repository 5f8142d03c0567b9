/*
 * Serializable record of one exception, with a required timestamp and handled flag plus an
 * optional message and stack trace. ThreadsContainer holds a list of these.
 */
package com.moloco.sdk.internal.error.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@a7.g
@StabilityInferred
public final class CrashException {
    public final boolean handled;
    public final String message;
    public final StackTraceFrames stackTrace;
    public final long timestamp;
    @NotNull
    public static final CrashExceptionCompanion Companion = new CrashExceptionCompanion();

    // Used by the generated serializer; each bit of seen marks a field read from the input.
    public CrashException(int seen, long timestamp, boolean handled, String message, StackTraceFrames stackTrace) {
        // Bits 1 and 2 (timestamp, handled) must both be set. Seen 5 throws because 5 & 3 is 1,
        // while seen 11 passes, keeps stackTrace and leaves message null.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, CrashExceptionSerializer.descriptor);
        }
        this.timestamp = timestamp;
        this.handled = handled;
        if ((seen & 4) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
        if ((seen & 8) == 0) {
            this.stackTrace = null;
        } else {
            this.stackTrace = stackTrace;
        }
    }

    /**
     * Takes all four values as given; message and stackTrace may be null.
     */
    public CrashException(long timestamp, boolean handled, String message, StackTraceFrames stackTrace) {
        this.timestamp = timestamp;
        this.handled = handled;
        this.message = message;
        this.stackTrace = stackTrace;
    }
}
