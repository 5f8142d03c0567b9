/*
 * Carries the suspended state of CrashReportDeliverer.deliver. On resumption, deliver is
 * re-entered with this object as its only argument.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import s6.ContinuationImpl;

public final class DeliverContinuation extends ContinuationImpl {
    public CrashReportDeliverer savedDeliverer;
    public Object result;
    public int label;
    public final CrashReportDeliverer deliverer;

    public DeliverContinuation(CrashReportDeliverer deliverer, ContinuationImpl completion) {
        super(completion);
        this.deliverer = deliverer;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the stored step in the low bits and adds only the sign bit, so a label of 1
        // becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.deliverer.deliver(this);
    }
}
