/*
 * Holds the suspended state of CrashReportSender.sendAllPending. invokeSuspend hands this same
 * object back to that method when the call resumes.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import java.util.Iterator;
import java.util.List;

import s6.ContinuationImpl;

public final class BatchSubmitContinuation extends ContinuationImpl {
    public Iterator iterator;
    public List pending;
    public CrashReportSender savedSender;
    public final CrashReportSender sender;
    public int total;
    public int index;
    public String reportId;
    public List reports;
    public Object result;
    /**
     * Resume point. The OR with Integer.MIN_VALUE sets only the sign bit, so a label of 2 becomes
     * -2147483646 and its low bits survive.
     */
    public int label;

    public BatchSubmitContinuation(CrashReportSender sender, ContinuationImpl completion) {
        super(completion);
        this.sender = sender;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.sender.sendAllPending(null, this);
    }
}
