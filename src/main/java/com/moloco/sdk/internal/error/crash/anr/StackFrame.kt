package com.moloco.sdk.internal.error.crash.anr

/**
 * A single frame from an ANR thread stack trace.
 *
 * @param className Fully-qualified class name.
 * @param methodName Method name.
 * @param fileName Source file name (null if not available).
 * @param lineNumber Line number (null if not available).
 */
class StackFrame(
    val className: String,
    val methodName: String,
    val fileName: String?,
    val lineNumber: Int?,
)
