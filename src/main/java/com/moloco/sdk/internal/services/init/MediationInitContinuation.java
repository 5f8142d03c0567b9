/*
 * Suspension state for InitRunner.initMediation that carries the mediation name, runner,
 * MetricsSink and MediationInfo. invokeSuspend saves the resumed value, sets the top bit of flags
 * to mark a resume, and calls initMediation on owner again.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.MetricsSink;
import com.moloco.sdk.publisher.MediationInfo;

public final class MediationInitContinuation extends s6.c_2 {
    public Object result;
    public final InitRunner owner;
    public String mediationName;
    public int flags;
    public InitRunner runner;
    public MetricsSink recorder;
    public MediationInfo mediationInfo;

    public MediationInitContinuation(InitRunner owner, s6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        flags |= Integer.MIN_VALUE;
        return owner.initMediation(null, null, null, this);
    }
}
