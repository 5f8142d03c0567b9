/*
 * Builds one shared crash-work scope at class load: the H_2.e() value gets dispatcher d.e plus a
 * CoroutineErrorHandler tagged 2, and the result goes to H_2.b.
 */
package com.moloco.sdk.internal.error.crash;

import M6.C_2;
import M6.H_2;
import M6.J0_2;
import M6.S;

import T6.d;
import T6.e;

import X5.VastCallback;

import a6.CoroutineErrorHandler;

import com.moloco.sdk.internal.publisher.CoroutineContextOps;

public abstract class CrashScope {
    public static final VastCallback scope;

    static {
        C_2 key = C_2.b;
        CoroutineErrorHandler coroutineErrorHandler = new CoroutineErrorHandler(key, 2);
        J0_2 job = H_2.e();
        e scheduler = S.a;
        scope = H_2.b(CoroutineContextOps.withDispatcher(job, d.e).plus(coroutineErrorHandler));
    }
}
