/*
 * Suspension state for EventService.flushEvents, keeping the start time, service, k instance and
 * three EventBuilder values between resumptions. invokeSuspend stores the resumed value, sets the
 * top bit of flags to mark a resume, and re-enters flushEvents on owner.
 */
package com.moloco.sdk.internal.services.events;

import com.facebook.appevents.k;
import com.moloco.sdk.EventBuilder;

public final class EventBatchContinuation extends s6.c_2 {
    public long startTime;
    public Object result;
    public final EventService owner;
    public int flags;
    public EventService service;
    public k prefs;
    public EventBuilder retryEvents;
    public EventBuilder sentEvents;
    public EventBuilder pendingEvents;

    public EventBatchContinuation(EventService owner, s6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        flags |= Integer.MIN_VALUE;
        return owner.flushEvents(0L, null, this);
    }
}
