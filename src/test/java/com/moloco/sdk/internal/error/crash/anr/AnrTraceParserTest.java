/*
 * Feeds a fixed four-thread dump through AnrTraceParser with an SDK class matcher and checks the
 * threads, frames and flags it returns. The trace holds a blank-line separator, a thread with no
 * frames, a header right after another header, native frames and file:line frames, so one run
 * covers each shape of line.
 */
package com.moloco.sdk.internal.error.crash.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.moloco.sdk.internal.error.crash.SdkPackageMatcher;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class AnrTraceParserTest {

    /**
     * Thread order here decides which non-main thread the budget keeps: Binder:1_1 comes first
     * after main, ahead of Idle and Worker.
     */
    private static final String TRACE = String.join("\n",
            "\"main\" prio=5 tid=1 Waiting",
            "  at java.lang.Object.wait(Native Method)",
            "  at android.os.Looper.loop(Looper.java:205)",
            "  at com.moloco.sdk.internal.Ads.block(Ads.kt:42)",
            "",
            "\"Binder:1_1\" daemon prio=5 tid=12 Native",
            "  at android.os.BinderProxy.transactNative(Native Method)",
            "",
            "\"Idle\" prio=5 tid=13 Waiting",
            "\"Worker\" prio=5 tid=14 Runnable",
            "  at a.B.c(B.java:1)");

    /** Main thread capped at the depth but still flagged by a later SDK frame; one worker kept. */
    @Test
    public void parsesMainThreadAndBudgetedWorkers() {
        // With 1 and 2 passed, the parser returns main plus one other thread, and main keeps two
        // of its three frames. The error callback is a Kotlin function type, so the lambda must
        // return Unit.INSTANCE.
        List<ThreadTrace> threads = AnrTraceParser.INSTANCE.parseAnrTrace(
                new BufferedReader(new StringReader(TRACE)), 1, 2,
                SdkPackageMatcher.INSTANCE::isSdkClassName, e -> Unit.INSTANCE);

        assertEquals(2, threads.size());
        ThreadTrace main = threads.get(0);
        assertEquals("main", main.getThreadName());
        assertTrue(main.getHasMolocoFrame());
        assertEquals(2, main.getFrames().size());
        // A "(Native Method)" location yields a frame whose file name and line number are both
        // null.
        StackFrame nativeFrame = main.getFrames().get(0);
        assertEquals("java.lang.Object", nativeFrame.getClassName());
        assertEquals("wait", nativeFrame.getMethodName());
        assertNull(nativeFrame.getFileName());
        assertNull(nativeFrame.getLineNumber());
        // "Looper.java:205" splits at the colon into the file name and the boxed line number 205.
        assertEquals("Looper.java", main.getFrames().get(1).getFileName());
        assertEquals(Integer.valueOf(205), main.getFrames().get(1).getLineNumber());

        ThreadTrace worker = threads.get(1);
        assertEquals("Binder:1_1", worker.getThreadName());
        // The id comes from the tid=12 field of the header and is read as a long.
        assertEquals(12L, worker.getThreadId());
        assertFalse(worker.getHasMolocoFrame());
    }
}
