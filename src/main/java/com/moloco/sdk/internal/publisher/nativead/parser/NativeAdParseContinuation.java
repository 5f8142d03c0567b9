/*
 * Keeps the ImageAsset of a suspended k.c call. On resume it records the value in result, sets
 * label's top bit so k.c can tell a resume from a fresh call, then re-enters k.c.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.k;
import com.moloco.sdk.internal.publisher.nativead.model.ImageAsset;

public final class NativeAdParseContinuation extends s6.c_2 {
    public ImageAsset asset;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return k.c(null, null, this);
    }

    public NativeAdParseContinuation(q6.d continuation) {
        super(continuation);
    }
}
