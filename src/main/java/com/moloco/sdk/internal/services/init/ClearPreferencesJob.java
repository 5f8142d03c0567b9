/*
 * Two-argument suspend lambda whose body empties prefsHolder.preferences. invoke builds a fresh
 * job through create and runs its invokeSuspend directly.
 */
package com.moloco.sdk.internal.services.init;

import l6.y_2;

public final class ClearPreferencesJob extends s6.i implements B6.g {
    public final PreferencesHolder prefsHolder;

    public ClearPreferencesJob(PreferencesHolder prefsHolder, q6.d continuation) {
        super(2, continuation);
        this.prefsHolder = prefsHolder;
    }

    @Override
    public final q6.d create(Object value, q6.d continuation) {
        // Each copy shares the same holder, so every run clears the same preferences.
        return new ClearPreferencesJob(this.prefsHolder, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((ClearPreferencesJob) this.create((M6.F_2) o, (q6.d) o2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        io.bidmachine.media3.common.audio.b_2.x(value);
        // commit writes within this call, so the store is already empty when y_2.a is returned.
        this.prefsHolder.preferences.edit().clear().commit();
        return y_2.a;
    }
}
