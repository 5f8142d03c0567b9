/*
 * Holds the state of a suspended AcmProcessor.process call: the resumed value, a state label and
 * the saved Context. invokeSuspend re-enters the static process method with this frame.
 */
package com.moloco.sdk.acm;

import android.content.Context;

import q6.Continuation;

import s6.ContinuationImpl;

public final class AcmResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Context context;

    public AcmResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        AcmProcessor acmProcessor = AcmProcessor.instance;
        return AcmProcessor.process(null, this);
    }
}
