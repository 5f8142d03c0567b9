/*
 * Carries the suspended state of CrashReportSender.sendReport, keeping reportId and savedSender
 * across the suspension.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import s6.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public Object result;
    public String reportId;
    public CrashReportSender savedSender;
    public int label;
    public final CrashReportSender sender;

    public UploadContinuation(CrashReportSender sender, ContinuationImpl completion) {
        super(completion);
        this.sender = sender;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The two non-continuation arguments are fixed at 0L and null, so they do not repeat the
        // first call's values.
        return this.sender.sendReport(0L, null, this);
    }
}
