/*
 * Carries a paused UserTracker.load call between suspension and resume: the delivered result, two
 * saved values and a label marking where execution stopped.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state of {@link UserTracker#load}.
 */
public final class UserTrackerContinuation extends ContinuationImpl {
    public Object result;
    public final UserTracker userTracker;
    public Object spilledFirst;
    public Object spilledSecond;
    public int label;
    public UserTrackerContinuation(UserTracker userTracker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.userTracker = userTracker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the frame as being resumed, while the lower bits of label
        // still hold the stop point.
        this.label |= Integer.MIN_VALUE;
        return this.userTracker.load(this);
    }
}
