/*
 * Holds crash-reporting state: the auth object it was given, the default handler that was in place
 * before CrashHandlerInstaller replaced it (null until then), and a CrashReportingMetrics built
 * over a fresh recorder from RecorderFactory.
 */
package com.moloco.sdk.internal.error.crash;

import com.google.firebase.auth.m_2;

import com.moloco.sdk.acm.recorder.MetricsSink;
import com.moloco.sdk.acm.recorder.RecorderFactory;

public final class CrashReporter {
    public final m_2 auth;
    public Thread.UncaughtExceptionHandler previousHandler;
    public final CrashReportingMetrics reportStore;

    public CrashReporter(m_2 auth) {
        MetricsSink.Companion.getClass();
        CrashReportingMetrics crashReportingMetrics = new CrashReportingMetrics(RecorderFactory.create());
        this.auth = auth;
        this.reportStore = crashReportingMetrics;
    }
}
