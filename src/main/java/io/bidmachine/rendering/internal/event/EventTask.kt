/*
 * Executes one event task, with the branch chosen by kind. Kind 0 checks a bucket against the
 * tracker's active state groups and expands it into three child tasks. Kinds 1 to 3 send the
 * bucket's pre-tasks, main tasks and post-tasks to dispatcher.runTaskParams. Any other kind runs a
 * single EventTaskParams action selected by the ordinal of its type. Each branch receives a
 * TaskCompletion and completes it either directly or through a CompletionCallback handed to the
 * dispatcher or the executor. The three kind-0 children are requested in Sequence mode, so the
 * phases run in order.
 */
package io.bidmachine.rendering.internal.event

import callback.TaskCompletion
import com.facebook.appevents.h
import io.bidmachine.ObjectLambda
import io.bidmachine.iab.mraid.TextLambda
import io.bidmachine.media3.exoplayer.mediacodec.s_2
import io.bidmachine.rendering.internal.controller.AdElementController
import io.bidmachine.rendering.internal.controller.ElementAlternateCoroutine
import io.bidmachine.rendering.internal.controller.ElementCoroutine
import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventTaskMode
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.util.Payload
import kotlinx.coroutines.launch

/**
 * kind selects the branch in runTask and tells which type params holds: EventTaskBucketParams for
 * kinds 0 to 3, EventTaskParams otherwise.
 */
class EventTask private constructor(
    val dispatcher: AdEventTracker,
    val eventType: EventType,
    val params: Any,
    val extras: List<Any?>?,
    val kind: Int,
) {

    /**
     * Callers pick kind here: 0 for a whole bucket, or 1 to 3 for one phase of it.
     */
    constructor(
        dispatcher: AdEventTracker,
        params: EventTaskBucketParams,
        eventType: EventType,
        extras: List<Any?>?,
        kind: Int,
    ) : this(dispatcher, eventType, params as Any, extras, kind)

    /**
     * kind is fixed at 4, which falls into runTask's else branch.
     */
    constructor(
        dispatcher: AdEventTracker,
        eventType: EventType,
        params: EventTaskParams,
        extras: List<Any?>?,
    ) : this(dispatcher, eventType, params as Any, extras, 4)

    /**
     * completion must be completed exactly when this task's work is done, because a waiting
     * EventTaskCoroutine stays suspended until then.
     */
    fun runTask(completion: TaskCompletion) {
        when (kind) {
            0 -> {
                val bucketParams = params as EventTaskBucketParams
                val groups = dispatcher.groups
                val stateGroups = bucketParams.stateGroups
                // A bucket runs when it names no state groups or when any of them is "default" or active
                val canExecute = synchronized(groups.activeStateGroups) {
                    stateGroups.isEmpty() || stateGroups.any { stateGroup ->
                        synchronized(groups.activeStateGroups) {
                            stateGroup == "default" || groups.activeStateGroups.contains(stateGroup)
                        }
                    }
                }

                if (canExecute) {
                    val completionCallback = CompletionCallback(completion, kind)
                    val eventTasks = listOf(
                        EventTask(dispatcher, bucketParams, eventType, extras, 1),
                        EventTask(dispatcher, bucketParams, eventType, extras, 2),
                        EventTask(dispatcher, bucketParams, eventType, extras, 3),
                    )
                    // The completion is finished only when the callback fires after the three
                    // phase tasks.
                    dispatcher.run(EventTaskMode.Sequence, eventTasks, completionCallback)
                } else {
                    // A skipped bucket still completes, so whoever waits on it can proceed.
                    completion.complete()
                }
            }

            1 -> {
                val bucketParams: EventTaskBucketParams = params as EventTaskBucketParams
                // Pre-tasks always run in Parallel, whatever the bucket's own mode is.
                dispatcher.runTaskParams(
                    tasks = bucketParams.preTasks,
                    mode = EventTaskMode.Parallel,
                    eventType = eventType,
                    extras = extras,
                    callback = CompletionCallback(completion, kind)
                )
            }

            2 -> {
                val bucketParams: EventTaskBucketParams = params as EventTaskBucketParams
                // Only the main tasks use the mode configured on the bucket.
                dispatcher.runTaskParams(
                    tasks = bucketParams.tasks,
                    mode = bucketParams.mode,
                    eventType = eventType,
                    extras = extras,
                    callback = CompletionCallback(completion, kind)
                )
            }

            3 -> {
                val bucketParams: EventTaskBucketParams = params as EventTaskBucketParams
                // Post-tasks, like pre-tasks, are always Parallel.
                dispatcher.runTaskParams(
                    tasks = bucketParams.postTasks,
                    mode = EventTaskMode.Parallel,
                    eventType = eventType,
                    extras = extras,
                    callback = CompletionCallback(completion, kind)
                )
            }

            else -> {
                // This cast sits outside runCatching, so a bucket params object paired with a kind
                // above 3 throws from runTask itself.
                val taskParams: EventTaskParams = params as EventTaskParams
                val callback = CompletionCallback(completion, kind)

                // Any exception during dispatch, including a failed cast below, is passed to h.f,
                // and the callback is still invoked, so the task completes.
                runCatching {
                    val recall: s_2 = dispatcher.taskExecutor

                    // Routing uses the ordinal of taskParams.type, so reordering that enum changes
                    // which action runs. Ordinals above 25 fall through with no action and no
                    // callback.
                    when (taskParams.type.ordinal) {
                        0 -> recall.F(taskParams.type, eventType, taskParams.value, callback)
                        1 -> recall.C(taskParams.type, eventType, taskParams.value, extras, callback)
                        2 -> recall.v(taskParams.type, eventType, taskParams.value, extras, callback)
                        3 -> recall.L(taskParams.type, eventType, taskParams.data, callback)
                        4 -> recall.n(taskParams.type, eventType, taskParams.data, callback)
                        5 -> recall.y(taskParams.type, eventType, taskParams.target, extras, callback)
                        6 -> recall.H(taskParams.type, eventType, taskParams.target, extras, callback)
                        7 -> recall.I(taskParams.type, eventType, taskParams.target, callback)
                        8 -> {
                            recall.l(taskParams.type, eventType, TextLambda(taskParams.target, 28))
                            // Both casts must succeed to reach the controller; if either fails,
                            // the runCatching handler invokes the callback.
                            val controller = (recall.c as s_2).d_3 as AdElementController
                            // The element work runs on the controller container's own scope and
                            // dispatcher context, and the same callback is passed in both callback
                            // positions.
                            controller.container.scope().launch(
                                controller.container.dispatchers.context(),
                                block = ElementCoroutine(controller, taskParams.target, callback, taskParams.data, callback),
                            )
                        }

                        9 -> {
                            recall.l(taskParams.type, eventType, TextLambda(taskParams.target, 19))
                            val controller = (recall.c as s_2).d_3 as AdElementController
                            controller.container.scope().launch(
                                controller.container.dispatchers.context(),
                                block = ElementAlternateCoroutine(controller, taskParams.target, callback, taskParams.data, callback),
                            )
                        }

                        10 -> recall.E(taskParams.type, eventType, taskParams.target, extras, callback)
                        11 -> recall.B(taskParams.type, eventType, taskParams.target, taskParams.value, callback)
                        12 -> recall.N(taskParams.type, eventType, taskParams.target, taskParams.value, callback)
                        13 -> recall.u(taskParams.type, eventType, taskParams.target, taskParams.value, extras, callback)
                        // This ordinal calls a function in the controller package directly instead
                        // of a method on recall.
                        14 -> io.bidmachine.rendering.internal.controller.M(taskParams.type, eventType, taskParams.target, callback)
                        15 -> recall.G(taskParams.type, eventType, taskParams.target, taskParams.value, callback)
                        16 -> recall.p(taskParams.type, eventType, taskParams.value, callback)
                        17 -> recall.A(taskParams.type, eventType, taskParams.value, callback)
                        18 -> {
                            recall.l(taskParams.type, eventType, null)
                            val consent = ((recall.c as s_2).d_3 as AdElementController).consentController
                            // With no consent controller, the callback fires at once so the chain
                            // does not stall.
                            if (consent != null) {
                                consent.open(taskParams.data, callback)
                            } else {
                                callback()
                            }
                        }

                        19 -> {
                            recall.l(taskParams.type, eventType, null)
                            val consent = ((recall.c as s_2).d_3 as AdElementController).consentController
                            if (consent != null) {
                                consent.close(taskParams.data, callback)
                            } else {
                                callback()
                            }
                        }

                        20 -> {
                            // This task type is never executed on this path; it only reports the
                            // message and completes.
                            val message = "RequestPermission task must not be executed with other tasks! Check integration!"
                            if (h.a) {
                                h.d("Event", message, true)
                            }
                            callback()
                        }

                        21 -> {
                            // The first extra is used only if it is a Payload; otherwise
                            // acknowledge is null.
                            var acknowledge = extras?.firstOrNull() as? Payload
                            recall.l(taskParams.type, eventType, ObjectLambda(acknowledge, 14))
                            val consent = s_2.f(extras)
                            val controller = ((recall.c as s_2).d_3 as AdElementController).consentController
                            // The acknowledgement is skipped when no consent controller exists,
                            // but the callback below fires either way.
                            controller?.acknowledge(acknowledge, consent)
                            callback()
                        }

                        22 -> recall.D(taskParams.type, eventType, taskParams.target, callback)
                        23 -> recall.x(taskParams.type, eventType, taskParams.target, callback)
                        24 -> recall.q(taskParams.type, eventType, taskParams.target, taskParams.value, taskParams.data, callback)
                        25 -> recall.t(taskParams.type, eventType, taskParams.target, taskParams.value, callback)
                        else -> Unit
                    }
                }.onFailure { exception ->
                    h.f(exception)
                    // This is wrapped in its own runCatching, so a throwing callback cannot escape
                    // the failure handler.
                    runCatching { callback() }
                }
            }
        }
    }
}
