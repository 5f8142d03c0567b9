/*
 * A two-argument suspend block that holds an SdkContext; invoking it builds a new copy bound to
 * the given continuation and runs the body once, which casts the context and returns Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.DefaultSdkContext;
import com.moloco.sdk.internal.SdkContext;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CleanupLambda extends SuspendLambda implements Function2 {

    public final SdkContext sdkContext;

    public CleanupLambda(SdkContext sdkContext, Continuation continuation) {
        super(2, continuation);
        this.sdkContext = sdkContext;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupLambda(this.sdkContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Throws ClassCastException unless the first argument is a P6.n_2 and the second a
        // Continuation; the body never suspends, so returning Unit directly matches its outcome.
        CleanupLambda lambda = (CleanupLambda) create((P6.n_2) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        io.bidmachine.media3.common.audio.b_2.x(obj);
        ((DefaultSdkContext) this.sdkContext).getClass();
        // Reached only after the cast above succeeds; any SdkContext other than a
        // DefaultSdkContext fails there with ClassCastException.
        return Unit.INSTANCE;
    }
}
