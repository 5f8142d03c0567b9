/*
 * Declares a final CrashReportApi implementation that adds no members of its own.
 */
package com.moloco.sdk.internal.error.crash.data.network;

public final class CrashNetworkClient implements CrashReportApi {
}
