/*
 * Holds resume state for Dispatcher.findReport. invokeSuspend saves the delivered result and sets
 * the sign bit of label so the resumed call knows it is continuing. It then calls findReport
 * again, passing this object as the continuation.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import app.dispatch.Dispatcher;

/**
 * Continuation state for the suspending Dispatcher.findReport call.
 */
public final class CrashDaoSuspendContinuation extends s6.c_2 {
    public Object result;
    public int label;
    public Dispatcher owner;
    public final Dispatcher dao;

    public CrashDaoSuspendContinuation(Dispatcher dispatchOrigin, s6.c_2 continuation) {
        super(continuation);
        this.dao = dispatchOrigin;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return this.dao.findReport(0L, this);
    }
}
