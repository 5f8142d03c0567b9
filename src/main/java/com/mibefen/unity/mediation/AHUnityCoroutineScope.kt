package com.mibefen.unity.mediation

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Logs uncaught coroutine exceptions.
val defaultCoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    Log.e("AHUnityCoroutineScope", "Uncaught coroutine exception", throwable)
}

object AHUnityCoroutineScope {

    /**
     * Built on first use and then shared by every caller.
     */
    val mainScope : CoroutineScope by lazy {
        create()
    }

    /**
     * Uncaught failures in launched jobs go to the default handler and are logged.
     */
    private fun create(): CoroutineScope {
        return CoroutineScope(
            SupervisorJob()
                .plus(Dispatchers.Default)
                .plus(defaultCoroutineExceptionHandler)
        )
    }
}
