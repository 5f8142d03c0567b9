package com.mibefen.unity.mediation

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AHUnityCoroutineScopeTest {

    @Test
    fun failedJobIsDroppedAndTheSharedScopeKeepsRunning() = runBlocking {
        val scope = AHUnityCoroutineScope.mainScope
        scope.launch { throw IllegalStateException("dropped") }.join()
        val second = CompletableDeferred<String>()
        scope.launch { second.complete("ran") }
        assertEquals("ran", withTimeout(5_000) { second.await() })
        assertTrue(scope === AHUnityCoroutineScope.mainScope)
    }
}
