package com.mibefen.unity.mediation

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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
            SupervisorJob()
                .plus(Dispatchers.Default)
                .plus(defaultCoroutineExceptionHandler)
        )
    }
}
