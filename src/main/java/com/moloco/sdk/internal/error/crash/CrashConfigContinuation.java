/*
 * Resumption frame for CrashReportingService.enableCrashReporting on one owner, saving the caller,
 * its CrashReportingConfig and the resumed value across a suspension.
 */
package com.moloco.sdk.internal.error.crash;

import com.moloco.sdk.internal.configs.CrashReportingConfig;

import s6.ContinuationImpl;

public final class CrashConfigContinuation extends ContinuationImpl {
    public CrashReportingConfig config;
    public final /* synthetic */ CrashReportingService owner;
    public Object result;
    public CrashReportingService caller;
    public int label;

    public CrashConfigContinuation(CrashReportingService crashReportingService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = crashReportingService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The config argument is null here; the saved config field carries it into the re-entered
        // call.
        return this.owner.enableCrashReporting(null, this);
    }
}
