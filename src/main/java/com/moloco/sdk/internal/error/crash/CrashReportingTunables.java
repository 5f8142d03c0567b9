/*
 * Immutable bundle of nine crash-reporting limits, with value equality, hashing and a readable
 * toString over all fields. The constructor takes them in a fixed order: stored reports, delivery
 * attempts, TTL, ANRs per scan, threads per ANR, frames per stack, cause chain depth, total ANR
 * frames and report chars. That order differs from the field declaration order, and equals,
 * hashCode and toString all follow the constructor order.
 */
package com.moloco.sdk.internal.error.crash;

public final class CrashReportingTunables {
    /**
     * Positional defaults: 20 stored reports, 10 delivery attempts, a TTL of 864000000 ms (ten
     * days), 5 ANRs per scan, 40 threads per ANR, 250 frames per stack, cause chain depth 20, 2000
     * total ANR frames and 524288 report chars.
     */
    public static final CrashReportingTunables DEFAULT = new CrashReportingTunables(20, 10, 864000000L, 5, 40, 250, 20, 2000, 524288);
    public final int maxAnrTotalFrames;
    public final int maxAnrsPerScan;
    public final int maxCauseChainDepth;
    public final int maxDeliveryAttempts;
    public final int maxFramesPerStack;
    public final int maxReportChars;
    public final int maxStoredReports;
    public final int maxThreadsPerAnr;
    public final long reportTtlMs;

    /**
     * Arguments are positional and mostly int, so swapping two of them still compiles; keep the
     * order shown in DEFAULT.
     */
    public CrashReportingTunables(int i, int i2, long j, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.maxStoredReports = i;
        this.maxDeliveryAttempts = i2;
        this.reportTtlMs = j;
        this.maxAnrsPerScan = i3;
        this.maxThreadsPerAnr = i4;
        this.maxFramesPerStack = i5;
        this.maxCauseChainDepth = i6;
        this.maxAnrTotalFrames = i7;
        this.maxReportChars = i8;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrashReportingTunables)) {
            return false;
        }
        CrashReportingTunables crashReportingTunables = (CrashReportingTunables) obj;
        // Fields are compared in constructor order and the first mismatch returns false; the long
        // TTL is compared by value like the ints.
        if (this.maxStoredReports != crashReportingTunables.maxStoredReports || this.maxDeliveryAttempts != crashReportingTunables.maxDeliveryAttempts) {
            return false;
        }
        if (this.reportTtlMs != crashReportingTunables.reportTtlMs) {
            return false;
        }
        if (this.maxAnrsPerScan != crashReportingTunables.maxAnrsPerScan) {
            return false;
        }
        if (this.maxThreadsPerAnr != crashReportingTunables.maxThreadsPerAnr) {
            return false;
        }
        if (this.maxFramesPerStack != crashReportingTunables.maxFramesPerStack) {
            return false;
        }
        if (this.maxCauseChainDepth != crashReportingTunables.maxCauseChainDepth) {
            return false;
        }
        if (this.maxAnrTotalFrames != crashReportingTunables.maxAnrTotalFrames) {
            return false;
        }
        return this.maxReportChars == crashReportingTunables.maxReportChars;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order as hash = hash * 31 + next, letting int overflow
        // wrap. For example, stored reports 1 and attempts 2 give (1*31+2)*31 = 1023 before the
        // TTL hash is added.
        int a = (Integer.hashCode(this.maxStoredReports) * 31 + Integer.hashCode(this.maxDeliveryAttempts)) * 31;
        long j = this.reportTtlMs;
        return Integer.hashCode(this.maxReportChars) + ((((((a + Long.hashCode(j)) * 31 + Integer.hashCode(this.maxAnrsPerScan)) * 31 + Integer.hashCode(this.maxThreadsPerAnr)) * 31 + Integer.hashCode(this.maxFramesPerStack)) * 31 + Integer.hashCode(this.maxCauseChainDepth)) * 31 + Integer.hashCode(this.maxAnrTotalFrames)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CrashReportingTunables(maxStoredReports=");
        sb.append(this.maxStoredReports);
        sb.append(", maxDeliveryAttempts=");
        sb.append(this.maxDeliveryAttempts);
        sb.append(", reportTtlMs=");
        sb.append(this.reportTtlMs);
        sb.append(", maxAnrsPerScan=");
        sb.append(this.maxAnrsPerScan);
        sb.append(", maxThreadsPerAnr=");
        sb.append(this.maxThreadsPerAnr);
        sb.append(", maxFramesPerStack=");
        sb.append(this.maxFramesPerStack);
        sb.append(", maxCauseChainDepth=");
        sb.append(this.maxCauseChainDepth);
        sb.append(", maxAnrTotalFrames=");
        sb.append(this.maxAnrTotalFrames);
        sb.append(", maxReportChars=");
        sb.append(this.maxReportChars);
        sb.append(')');
        return sb.toString();
    }
}
