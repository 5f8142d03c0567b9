// Stand-in for io.bidmachine.rendering.internal.event.AdEventTracker, BidMachine's creative event tracker: no creative runs here, so buckets handed to it are dropped.
package io.bidmachine.rendering.internal.event;

import io.bidmachine.rendering.model.EventTaskBucketParams;
import io.bidmachine.rendering.model.EventType;

import java.util.List;

public class AdEventTracker {
    public static void dispatchBuckets(AdEventTracker tracker, EventType eventType,
            List<EventTaskBucketParams> buckets, List<?> tasks) {
    }
}
