/*
 * Resumption frame for CrashReportingService.scanPendingCrashes on one owner, keeping the caller
 * and the resumed value across a suspension.
 */
package com.moloco.sdk.internal.error.crash;

import s6.ContinuationImpl;

public final class CrashReportContinuation extends ContinuationImpl {
    public CrashReportingService caller;
    public final /* synthetic */ CrashReportingService owner;
    public Object result;
    public int label;

    public CrashReportContinuation(CrashReportingService crashReportingService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = crashReportingService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered scanPendingCrashes tell a resume from
        // a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.scanPendingCrashes(this);
    }
}
