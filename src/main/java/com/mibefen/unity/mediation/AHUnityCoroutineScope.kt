package com.mibefen.unity.mediation

import M6.H_2
import M6.S
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

// Ignores uncaught coroutine exceptions.
val defaultCoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

object AHUnityCoroutineScope {

    /**
     * Built on first use and then shared by every caller.
     */
    val mainScope : CoroutineScope by lazy {
        create()
    }

    /**
     * Uncaught failures in launched jobs go to the empty handler and are dropped.
     */
    private fun create(): CoroutineScope {
        return CoroutineScope(
            H_2.e()
                .plus(S.a)
                .plus(defaultCoroutineExceptionHandler)
        )
    }
}
