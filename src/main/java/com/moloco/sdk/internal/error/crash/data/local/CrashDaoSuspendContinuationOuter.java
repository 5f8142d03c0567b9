/*
 * Holds resume state for Dispatcher.loadReports. invokeSuspend stores the delivered result and
 * sets the sign bit of label to flag a resumption. It then calls loadReports again with this
 * object as its only argument.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.dispatch.Dispatcher;

/**
 * Continuation state for the suspending Dispatcher.loadReports call.
 */
public final class CrashDaoSuspendContinuationOuter extends s6.c_2 {
    public int label;
    public Object result;
    public final Dispatcher owner;

    public CrashDaoSuspendContinuationOuter(Dispatcher dispatchOrigin, s6.c_2 continuation) {
        super(continuation);
        this.owner = dispatchOrigin;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadReports(this);
    }
}
