/*
 * Holds resume state for CrashReportRepository.pruneOldReports. invokeSuspend stores the delivered
 * result and sets the sign bit of label to mark a resumption. It then re-enters pruneOldReports
 * with this object as its continuation.
 */
package com.moloco.sdk.internal.error.crash.data;

/**
 * Continuation state for the suspending CrashReportRepository.pruneOldReports call.
 */
public final class SendReportContinuation extends s6.c_2 {

    public Object result;
    public int label;
    public CrashReportRepository savedRepository;
    public final CrashReportRepository dao;

    public SendReportContinuation(CrashReportRepository owner, s6.c_2 delegate) {
        super(delegate);
        this.dao = owner;
    }

    @Override
    public final Object invokeSuspend(Object sourceResult) {
        this.result = sourceResult;
        this.label |= Integer.MIN_VALUE;
        return this.dao.pruneOldReports(0L, this);
    }
}
