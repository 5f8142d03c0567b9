/*
 * Each call creates a new TaskHandler, typed only as Any.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import io.bidmachine.util.taskmanager.handler.TaskHandler

internal val taskHandlerFactory: () -> Any = { TaskHandler() }
