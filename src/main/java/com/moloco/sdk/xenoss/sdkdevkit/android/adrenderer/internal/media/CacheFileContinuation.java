/*
 * Saves a paused y_2.j call so it can resume later, keeping the owner, an HTTP response, a file,
 * the result delivered on resume and the stop-point label.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.google.firebase.messaging.y_2;

import io.ktor.client.statement.HttpResponse;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state of {@code y_2.j}.
 */
public final class CacheFileContinuation extends ContinuationImpl {
    public final y_2 owner;
    public y_2 spilledOwner;
    public HttpResponse spilledHandle;
    public int label;
    public Object result;
    public File spilledFile;
    public CacheFileContinuation(y_2 owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The other two arguments are passed as null; what carries over between suspensions is
        // held in this frame's fields.
        return y_2.j(this.owner, null, null, this);
    }
}
