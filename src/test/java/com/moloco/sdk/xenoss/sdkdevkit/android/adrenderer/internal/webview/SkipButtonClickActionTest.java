/*
 * Checks that SkipButtonClickAction calls its callback only while the shared canClose flow is
 * true, and that the action built with 3 first sets that flow to true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkipButtonClickActionTest {

    /** A click before the countdown ends does nothing; the countdown's end allows closing. */
    @Test
    public void callsBackOnlyOnceClosingIsAllowed() {
        MutableStateFlow<Boolean> canClose = StateFlowKt.MutableStateFlow(false);
        // A one-slot array lets the lambda bump a count it captures, because captured locals must
        // be effectively final.
        int[] calls = {0};
        kotlin.jvm.functions.Function0<Unit> callback = () -> {
            calls[0]++;
            return Unit.INSTANCE;
        };

        new SkipButtonClickAction(canClose, callback, 0).invoke();
        assertEquals(0, calls[0]);

        new SkipButtonClickAction(canClose, callback, 3).invoke();
        assertTrue(canClose.getValue());
        assertEquals(1, calls[0]);

        // The flow is shared and already true, so a fresh action built with 0 calls back as well.
        new SkipButtonClickAction(canClose, callback, 0).invoke();
        assertEquals(2, calls[0]);
    }
}
