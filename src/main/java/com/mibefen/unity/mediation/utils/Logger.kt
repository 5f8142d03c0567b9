package com.mibefen.unity.mediation.utils

import android.util.Log

/**
 * The Unity mediation plug-in's log, to the Android log.
 */
object Logger {
    private const val TAG = "MibeFenUnityMediation"

    fun e(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
