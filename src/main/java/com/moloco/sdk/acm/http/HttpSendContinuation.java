/*
 * Resumption frame for HttpSender.send on one owner; it re-enters send with its saved state when
 * resumed.
 */
package com.moloco.sdk.acm.http;

import l6.Result;

import r6.CoroutineSingletons;

import s6.ContinuationImpl;

public final class HttpSendContinuation extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ HttpSender owner;
    public int label;

    public HttpSendContinuation(HttpSender httpSender, ContinuationImpl continuation) {
        super(continuation);
        this.owner = httpSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered send tell a resume from a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object send = this.owner.send(null, null, this);
        if (send == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return send;
        }
        return new Result(send);
    }
}
