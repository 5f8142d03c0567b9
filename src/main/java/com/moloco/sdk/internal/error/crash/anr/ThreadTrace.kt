package com.moloco.sdk.internal.error.crash.anr

/**
 * A thread in an ANR trace.
 *
 * @param threadName Thread name (e.g. "main", "Binder:...").
 * @param threadState Thread state (e.g. "WAITING", "RUNNABLE"); not kept.
 * @param threadId Numeric thread ID (-1 if unknown).
 * @param hasMolocoFrame True if any frame matches Moloco SDK packages (only computed for main thread).
 * @param frames Stack frames for this thread.
 */
class ThreadTrace(
    val threadName: String,
    threadState: String,
    val threadId: Long,
    val hasMolocoFrame: Boolean,
    val frames: List<StackFrame>,
)
