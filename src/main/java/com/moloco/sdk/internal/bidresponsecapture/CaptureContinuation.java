package com.moloco.sdk.internal.bidresponsecapture;

import com.moloco.sdk.acm.recorder.MetricsSink;

import com.moloco.sdk.publisher.AdFormatType;

import s6.ContinuationImpl;

/**
 * Saved state for uploadBidResponse. adFormat, recorder and caller keep their values across the
 * suspension.
 */
public final class CaptureContinuation extends ContinuationImpl {
    public AdFormatType adFormat;
    public final /* synthetic */ BidResponseUploader owner;
    public MetricsSink recorder;
    public Object result;
    public BidResponseUploader caller;
    public int label;

    public CaptureContinuation(BidResponseUploader bidResponseUploader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bidResponseUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // This is an instance call on owner. The other arguments are null or 0 because
        // the saved fields carry the state.
        return this.owner.uploadBidResponse(null, null, 0, null, null, this);
    }
}
