/*
 * Holds the locals of a suspended k.a call (timeMillis, source, assets) between resumptions;
 * invokeSuspend stores the resumed value, sets label's top bit to mark a resume, and re-enters k.a
 * with itself.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.k;

import java.util.List;

public final class AssetListParseContinuation extends s6.c_2 {
    public long timeMillis;
    public Object result;
    public int label;
    public Object source;
    public List assets;

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return k.a(null, null, 0L, this);
    }

    public AssetListParseContinuation(q6.d continuation) {
        super(continuation);
    }
}
