/*
 * Resumption frame for BidSession.load, saving the caller session and the resumed value so load
 * can pick up where it paused.
 */
package com.moloco.sdk.internal.bidsession;

import s6.ContinuationImpl;

public final class BidSessionLoadContinuation extends ContinuationImpl {
    public BidSession caller;
    public final /* synthetic */ BidSession owner;
    public Object result;
    public int label;

    public BidSessionLoadContinuation(BidSession bidSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bidSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // load takes only this frame, which carries all its saved state.
        return this.owner.load(this);
    }
}
