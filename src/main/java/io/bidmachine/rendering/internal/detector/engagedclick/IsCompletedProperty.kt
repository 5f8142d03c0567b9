/*
 * Holds a property reference to Job.isCompleted, which can be called as a function on a Job.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import kotlinx.coroutines.Job

internal val IS_COMPLETED = Job::isCompleted
