package com.moloco.sdk.internal.error.crash.anr

import java.io.BufferedReader
import java.io.IOException

/**
 * Parser for Android ANR (Application Not Responding) trace text.
 *
 * Accepts plain text. Parses the main thread and up to [maxThreads] worker threads.
 * Enforces [maxStackDepth] per thread.
 *
 * ## ANR trace format
 * ```
 * "main" prio=5 tid=1 Waiting
 *   at java.lang.Object.wait(Native Method)
 *   at com.moloco.sdk.internal.MolocoAds.anrMethod(MolocoAds.kt:...)
 *   at com.moloco.sdk.internal.MolocoAds.anrMethod(MolocoAds.kt:...)
 *
 * "Binder:1234_1" prio=5 tid=12 Native
 *   at ...
 * ```
 */
object AnrTraceParser {

    // "main" prio=5 tid=1 Waiting
    // "Binder:1234_1" daemon prio=5 tid=12 Native
    // "Thread-123" prio=10 tid=999 WAITING
    private val THREAD_HEADER_PATTERN = Regex(
        pattern = """^"(.+)"(?: daemon)? prio=\d+ tid=(\d+) (\S+)""",
    )

    // at com.moloco.sdk.internal.MolocoAds.anrMethod(MolocoAds.kt:42)
    // at java.lang.Object.wait(Native Method)
    // at android.os.BinderProxy.transactNative(Native Method)
    // at android.os.Looper.loopOnce(Looper.java:205)
    private val FRAME_PATTERN = Regex(
        pattern = """^\s+at\s+([\w.$]+)\.([\w$<>-]+)\((.*)\)\s*$""",
    )

    // Source location within parentheses: FileName:LineNumber
    // Handles: com.moloco.sdk.internal.MolocoAds.kt:42
    //          MolocoAds.kt:42
    //          Native Method
    //          Unknown Source
    private val LOCATION_PATTERN = Regex(
        pattern = """^(.+):(-?\d+)$""",
    )

    /**
     * Parse ANR trace text and extract the main thread and up to [maxThreads] worker threads.
     *
     * - Keeps the first `"main"` thread, with up to [maxStackDepth] frames.
     * - Keeps worker threads that have frames, each capped at [maxStackDepth] frames, until [maxThreads] are kept.
     *
     * @param reader Reader for the ANR trace text.
     * @param maxThreads Maximum number of worker threads to include (the main thread is included when present).
     * @param maxStackDepth Maximum frames per thread stack.
     * @param isMolocoFrame Function to determine if a class name belongs to Moloco SDK.
     * @param onError Callback for errors while reading the trace.
     * @return List of parsed thread traces.
     */
    fun parseAnrTrace(
        reader: BufferedReader,
        maxThreads: Int,
        maxStackDepth: Int,
        isMolocoFrame: (String) -> Boolean,
        onError: (Exception) -> Unit,
    ): List<ThreadTrace> {
        // The sequence reads lazily, so an IOException surfaces while iterating in parseInternal,
        // where it is caught.
        val lines = reader.lineSequence()
        return parseInternal(lines, maxThreads, maxStackDepth, isMolocoFrame, onError)
    }

    /**
     * Parses the lines of an ANR trace; see [parseAnrTrace].
     */
    private fun parseInternal(
        lines: Sequence<String>,
        maxThreads: Int,
        maxStackDepth: Int,
        isMolocoFrame: (String) -> Boolean,
        onError: (Exception) -> Unit,
    ): List<ThreadTrace> {
        val threads = mutableListOf<ThreadTrace>()
        var currentThreadHeader: MatchResult? = null
        var currentFrames = mutableListOf<StackFrame>()
        var currentHasMolocoFrame = false
        var currentIsMainThread = false
        var mainThreadKept = false
        var workerThreadsKept = 0
        var effectiveMaxFrames = Int.MAX_VALUE

        fun saveCurrentThread() {
            // Lines before the first thread header have no header, so nothing is saved for them.
            val header = currentThreadHeader ?: return
            val threadName = header.groupValues[1]
            // The id group holds only digits, so this falls back to -1 only when the value
            // overflows a Long.
            val threadId = header.groupValues[2].toLongOrNull() ?: -1L
            val threadState = header.groupValues[3]

            val thread = ThreadTrace(
                threadName = threadName,
                threadState = threadState,
                threadId = threadId,
                hasMolocoFrame = currentHasMolocoFrame,
                frames = currentFrames,
            )

            // Always keep main thread; apply budget to worker threads
            val isMain = threadName == "main" && !mainThreadKept
            // Only the first "main" header counts as the main thread, and it is kept even with no
            // frames; a later "main" is budgeted like a worker.
            if (isMain) {
                mainThreadKept = true
                threads.add(thread)
            } else if (currentFrames.isNotEmpty() && workerThreadsKept < maxThreads) {
                workerThreadsKept++
                threads.add(thread)
            }
            // Worker threads without frames or beyond maxThreads are dropped

            currentThreadHeader = null
            // A fresh list is needed because the saved ThreadTrace still holds the old one.
            currentFrames = mutableListOf()
            currentHasMolocoFrame = false
            currentIsMainThread = false
        }

        try {
            for (line in lines) {
                val threadMatch = THREAD_HEADER_PATTERN.find(line)
                if (threadMatch != null) {
                    // New thread found — save previous
                    saveCurrentThread()
                    // If we've reached maxThreads worker threads and already have main, stop
                    if (mainThreadKept && workerThreadsKept >= maxThreads) {
                        return threads
                    }
                    currentThreadHeader = threadMatch
                    currentIsMainThread = threadMatch.groupValues[1] == "main" && !mainThreadKept
                    // Suppress non-main threads once worker budget is exceeded via effectiveMaxFrames
                    effectiveMaxFrames = if (currentIsMainThread || workerThreadsKept < maxThreads) {
                        maxStackDepth
                    } else {
                        0
                    }
                    continue
                }

                // Parse frame if there's a current thread header
                if (currentThreadHeader != null) {
                    val atFrameCount = currentFrames.size
                    val budgetExhausted = atFrameCount >= effectiveMaxFrames
                    // The main thread keeps being scanned past the budget to look for Moloco frames
                    if (budgetExhausted && !currentIsMainThread) continue
                    val frameMatch = FRAME_PATTERN.find(line)
                    if (frameMatch != null) {
                        val className = frameMatch.groupValues[1]

                        // Moloco frames are detected on the main thread even beyond the capture budget
                        if (currentIsMainThread && !currentHasMolocoFrame && isMolocoFrame(className)) {
                            currentHasMolocoFrame = true
                        }

                        // Store frame only if within capture budget
                        if (!budgetExhausted) {
                            val methodName = frameMatch.groupValues[2]
                            val locationStr = frameMatch.groupValues[3]

                            val (fileName, lineNumber) = parseLocation(locationStr)

                            currentFrames.add(
                                StackFrame(
                                    className = className,
                                    methodName = methodName,
                                    fileName = fileName,
                                    lineNumber = lineNumber,
                                ),
                            )
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // Threads parsed before the failure are kept, and the partial current thread is still
            // saved below.
            onError(e)
        }

        // Save the last thread if any
        saveCurrentThread()

        return threads
    }

    /**
     * Parse location string into file name and line number.
     *
     * Handles:
     * - `MolocoAds.kt:42` -> ("MolocoAds.kt", 42)
     * - `Native Method` -> (null, null)
     * - `Unknown Source` -> (null, null)
     * - `MolocoAds.kt` -> ("MolocoAds.kt", null)
     */
    private fun parseLocation(locationStr: String): Pair<String?, Int?> {
        val match = LOCATION_PATTERN.find(locationStr)
        return if (match != null) {
            val fileName = match.groupValues[1]
            // A negative or overflowing number gives no line number, e.g. "Foo.kt:-2" gives
            // ("Foo.kt", null).
            val lineNumber = match.groupValues[2].toIntOrNull()?.takeIf { it >= 0 }
            fileName to lineNumber
        } else {
            // No line number - treat entire string as file name
            val fileName = locationStr.ifBlank { null }
                ?.takeIf { it != "Native Method" && it != "Unknown Source" }
            fileName to null
        }
    }
}
