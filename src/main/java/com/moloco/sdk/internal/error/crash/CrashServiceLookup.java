/*
 * Suspend lambda that reads the owning CrashReportingService's ad data and returns the value of
 * the current snapshot, or null when the current state is not an AdDataSnapshot. invoke builds a
 * fresh copy for the given continuation and runs its body directly. The body has no suspension
 * point.
 */
package com.moloco.sdk.internal.error.crash;

import M6.CoroutineScope;

import B6.Function2;

import com.moloco.sdk.internal.services.AdDataSnapshot;
import com.moloco.sdk.internal.services.RecallHelper;

import l6.Unit;

import q6.Continuation;

import r6.CoroutineSingletons;

import s6.SuspendLambda;

public final class CrashServiceLookup extends SuspendLambda implements Function2 {
    public final /* synthetic */ CrashReportingService owner;

    public CrashServiceLookup(CrashReportingService crashReportingService, Continuation continuation) {
        super(2, continuation);
        this.owner = crashReportingService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CrashServiceLookup(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CrashServiceLookup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        io.bidmachine.media3.common.audio.b_2.x(obj);
        // The cast assumes adDataService is a RecallHelper; any other implementation throws
        // ClassCastException before current() is reached.
        io.bidmachine.media3.common.audio.b_2 state = ((RecallHelper) this.owner.adDataService).current();
        AdDataSnapshot snapshot;
        // Any other state, including null, leaves snapshot null and the method returns null.
        if (state instanceof AdDataSnapshot) {
            snapshot = (AdDataSnapshot) state;
        } else {
            snapshot = null;
        }
        // Only an available snapshot carries a value
        if (snapshot != null) {
            return snapshot.value;
        }
        return null;
    }
}
