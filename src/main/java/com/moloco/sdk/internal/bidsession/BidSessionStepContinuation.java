/*
 * Resumption frame for BidSession.runStep, saving the caller, the step number and the resumed
 * value across a suspension.
 */
package com.moloco.sdk.internal.bidsession;

import s6.ContinuationImpl;

public final class BidSessionStepContinuation extends ContinuationImpl {
    public BidSession caller;
    public final /* synthetic */ BidSession owner;
    public Object result;
    public int step;
    public int label;

    public BidSessionStepContinuation(BidSession bidSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bidSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The 0 step argument is a placeholder; the saved step field carries the real value.
        return this.owner.runStep(0, this);
    }
}
