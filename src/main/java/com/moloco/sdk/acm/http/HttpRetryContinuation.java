/*
 * Resumption frame for HttpSender.retry on one owner, keeping the caller and the last UrlPolicy
 * response across suspensions.
 */
package com.moloco.sdk.acm.http;

import W5.UrlPolicy;

import java.io.Serializable;

import l6.Result;

import r6.CoroutineSingletons;

import s6.ContinuationImpl;

public final class HttpRetryContinuation extends ContinuationImpl {
    public HttpSender caller;
    public UrlPolicy response;
    public Object result;
    public final /* synthetic */ HttpSender owner;
    public int label;

    public HttpRetryContinuation(HttpSender httpSender, ContinuationImpl continuation) {
        super(continuation);
        this.owner = httpSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable retry = this.owner.retry(0L, null, null, this);
        // A suspension marker must pass up unchanged so the caller also suspends; any finished
        // value is wrapped in a Result before it is handed back.
        if (retry == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return retry;
        }
        return new Result(retry);
    }
}
