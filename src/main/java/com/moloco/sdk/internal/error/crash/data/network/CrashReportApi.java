package com.moloco.sdk.internal.error.crash.data.network;

/**
 * The crash report sender's network side; CrashNetworkClient implements it.
 */
public interface CrashReportApi {
}
