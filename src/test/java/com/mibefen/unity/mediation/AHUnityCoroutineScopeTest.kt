/*
 * Checks that AHUnityCoroutineScope.mainScope survives a failing job. The failure is logged under
 * the tag AHUnityCoroutineScope with its throwable, a later launch still runs, and the scope
 * object stays the same.
 */
package com.mibefen.unity.mediation

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AHUnityCoroutineScopeTest {

    @Test
    fun failedJobIsLoggedAndTheSharedScopeKeepsRunning() = runBlocking {
        val scope = AHUnityCoroutineScope.mainScope
        scope.launch { throw IllegalStateException("lost event") }.join()
        val second = CompletableDeferred<String>()
        scope.launch { second.complete("ran") }
        // withTimeout caps the wait at five seconds, so a dead scope fails the test instead of
        // hanging it.
        assertEquals("ran", withTimeout(5_000) { second.await() })
        assertTrue(scope === AHUnityCoroutineScope.mainScope)
        assertEquals("lost event", ShadowLog.getLogsForTag("AHUnityCoroutineScope").single().throwable.message)
    }
}
