/*
 * Keeps eventName across suspensions of EventService.dispatchEvent. On resume it saves the value,
 * sets the top bit of flags, and re-enters dispatchEvent on owner with this continuation.
 */
package com.moloco.sdk.internal.services.events;

public final class EventDispatchContinuation extends s6.c_2 {
    public Object result;
    public final EventService owner;
    public int flags;
    public String eventName;

    public EventDispatchContinuation(EventService owner, s6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        flags |= Integer.MIN_VALUE;
        return owner.dispatchEvent(0L, null, null, this);
    }
}
