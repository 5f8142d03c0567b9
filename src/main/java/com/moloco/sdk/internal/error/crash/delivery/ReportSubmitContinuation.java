/*
 * Carries the suspended state of CrashReportSender.deliverReport, such as retryDelay, startTime,
 * crashModel and savedReport, and re-enters that method when the call resumes.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import com.moloco.sdk.internal.error.crash.model.CrashReportData;

import s6.ContinuationImpl;

public final class ReportSubmitContinuation extends ContinuationImpl {
    public long retryDelay;
    public CrashReportData crashModel;
    public long startTime;
    public Object savedReport;
    public Object result;
    public int label;
    public final CrashReportSender sender;

    public ReportSubmitContinuation(CrashReportSender sender, ContinuationImpl completion) {
        super(completion);
        this.sender = sender;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The long argument is fixed at 0L here, so it does not bring back the first call's value;
        // only the fields of this object carry values across the suspension.
        return this.sender.deliverReport(0L, this);
    }
}
