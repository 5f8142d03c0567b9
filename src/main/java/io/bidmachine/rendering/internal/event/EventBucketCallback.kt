/*
 * Forwards a list of bucket parameters to AdEventTracker.dispatchBuckets, using the list given at
 * construction when it is invoked with null.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventType

class EventBucketCallback(
    val dispatcher: AdEventTracker,
    val eventType: EventType,
    val baseEventTaskBucketParamsList: List<EventTaskBucketParams>,
    val tasks: List<Any?>?,
) : (List<EventTaskBucketParams>?) -> Unit {

    override fun invoke(params: List<EventTaskBucketParams>?) {
        // Only null selects the base list; an empty non-null list is passed through as it is.
        AdEventTracker.dispatchBuckets(dispatcher, eventType, params ?: baseEventTaskBucketParamsList, tasks)
    }
}
