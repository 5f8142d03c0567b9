/*
 * Resumption frame for AcmProcessor.handle on one owner, saving the target and chain link across a
 * suspension.
 */
package com.moloco.sdk.acm;

import V6.ChainLink;

import q6.Continuation;

import s6.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public final /* synthetic */ AcmProcessor owner;
    public AcmTarget target;
    public Object result;
    public ChainLink chain;
    public int label;

    public DispatchContinuation(AcmProcessor acmProcessor, Continuation continuation) {
        super(continuation);
        this.owner = acmProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // handle gets null here, and this frame's saved fields carry its state.
        return this.owner.handle(null, this);
    }
}
