/*
 * Handles activity start and resume callbacks. When ActivityTracker.isTracked accepts the activity
 * against the stored name list, it records the activity with the tracker under a derived name and
 * then schedules an ActivityRunnable for it on TaskRunner. Both handlers run the same sequence of
 * steps.
 */
package com.ironsource.adqualitysdk.sdk.tracking;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;

public final class ActivityCallbackImpl implements ActivityCallback {

    /**
     * The list is held by reference and is checked again on every callback.
     */
    public final ArrayList activityNames;
    public final ActivityTracker tracker;

    public ActivityCallbackImpl(ActivityTracker tracker, ArrayList activityNames) {
        this.tracker = tracker;
        this.activityNames = activityNames;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        final String launchName = StringFog.decrypt("", "");
        // An activity that is not tracked is ignored entirely: nothing is recorded and nothing is
        // scheduled.
        if (ActivityTracker.isTracked(tracker, activity, activityNames)) {
            String activityName = com.mbridge.msdk.advanced.manager.e.k("", "", launchName);
            // The tracker records the activity before the runnable is scheduled. The activity is
            // passed as an immutable one-element list.
            ActivityTracker.track(tracker, activityName, true,
                    false, Collections.singletonList(activity));

            TaskRunner.schedule(new ActivityRunnable(this, activityName, activity));
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        final String resumeName = StringFog.decrypt("", "");
        if (ActivityTracker.isTracked(tracker, activity, activityNames)) {
            String activityName = com.mbridge.msdk.advanced.manager.e.k("", "", resumeName);
            ActivityTracker.track(tracker, activityName, true,
                    false, Collections.singletonList(activity));

            TaskRunner.schedule(new ActivityRunnable(this, activityName, activity));
        }
    }


}
