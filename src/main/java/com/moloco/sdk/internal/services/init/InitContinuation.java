/*
 * Suspension state for InitService.initialize that keeps config, state, the ParcelUtils info,
 * EventQueue, MetricsRecorder and AcmMetrics alive between resumptions. invokeSuspend records the
 * resumed value and sets the top bit of flags so initialize can tell a resume from a fresh call.
 * It then re-enters initialize on owner.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmMetrics;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.internal.services.EventQueue;
import com.moloco.sdk.internal.services.ParcelUtils;

public final class InitContinuation extends s6.c_2 {
    public Object config;
    public Object result;
    public final InitService owner;
    public int flags;
    public InitService initStep;
    public Object state;
    public ParcelUtils info;
    public EventQueue events;
    public MetricsRecorder recorder;
    public AcmMetrics metrics;

    public InitContinuation(InitService owner, s6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        flags |= Integer.MIN_VALUE;
        return owner.initialize(null, null, null, this);
    }
}
