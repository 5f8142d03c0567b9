/*
 * Carries the VideoAsset, VideoRenderer and duration of a suspended k.d call across suspension.
 * invokeSuspend saves the resumed value, sets label's top bit so k.d can spot a resume, and calls
 * k.d again with 0L, nulls and this continuation.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.k;
import com.moloco.sdk.internal.publisher.nativead.model.VideoAsset;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VideoRenderer;

public final class VideoParseContinuation extends s6.c_2 {
    public VideoAsset asset;
    public VideoRenderer videoRenderer;
    public long duration;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return k.d(null, null, 0L, this);
    }

    public VideoParseContinuation(q6.d continuation) {
        super(continuation);
    }
}
