package com.moloco.sdk.internal.error.crash.data;

/**
 * What storing one crash report gives back (CrashReportRepository.insert).
 */
public interface InsertResult {
}
