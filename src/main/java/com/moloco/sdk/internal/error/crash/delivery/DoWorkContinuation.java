/*
 * Carries the suspended state of CrashReportUploadWorker.doWork, including startTime and tag, and
 * re-enters doWork with itself when the call resumes.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import q6.Continuation;

import s6.ContinuationImpl;

public final class DoWorkContinuation extends ContinuationImpl {
    public CrashReportUploadWorker savedWorker;
    public long startTime;
    public String tag;
    public Object result;
    public int label;
    public final CrashReportUploadWorker worker;

    public DoWorkContinuation(CrashReportUploadWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so a label of 3 reads back as -2147483645 with 3 still held
        // in its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
