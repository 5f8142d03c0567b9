/*
 * Suspension state for InitRunner.recordAcm that holds the MetricsRecorder and AcmMetrics across
 * resumptions. invokeSuspend saves the resumed value, marks a resume with the top bit of flags,
 * and calls recordAcm on owner again.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmMetrics;
import com.moloco.sdk.acm.recorder.MetricsRecorder;

public final class AcmRecordContinuation extends s6.c_2 {
    public Object result;
    public final InitRunner owner;
    public int flags;
    public MetricsRecorder recorder;
    public AcmMetrics metrics;

    public AcmRecordContinuation(InitRunner owner, s6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        flags |= Integer.MIN_VALUE;
        return owner.recordAcm(null, null, this);
    }
}
