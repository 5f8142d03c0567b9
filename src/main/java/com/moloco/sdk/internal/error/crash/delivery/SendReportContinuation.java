package com.moloco.sdk.internal.error.crash.delivery;

import s6.ContinuationImpl;

/**
 * Continuation for dropUnreadable; only the resume step and the last result survive a suspension.
 */
public final class SendReportContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CrashReportSender sender;

    public SendReportContinuation(CrashReportSender sender, ContinuationImpl completion) {
        super(completion);
        this.sender = sender;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.sender.dropUnreadable(0L, null, this);
    }
}
