/*
 * Saves a paused y_2.p call so it can resume later, keeping the owner, a byte read channel, a
 * file, the result delivered on resume and the stop-point label.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.google.firebase.messaging.y_2;

import io.ktor.utils.io.ByteReadChannel;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state of {@code y_2.p}.
 */
public final class FileCacheContinuation extends ContinuationImpl {
    public final y_2 owner;
    public y_2 spilledOwner;
    public ByteReadChannel spilledChannel;
    public int label;
    public Object result;
    public File spilledFile;
    public FileCacheContinuation(y_2 owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as being resumed, while the lower bits keep the stop
        // point.
        this.label |= Integer.MIN_VALUE;
        return y_2.p(this.owner, null, null, this);
    }
}
