// Stand-in for the ad SDK's logger (com.moloco.sdk.internal.MolocoLogger), which no registry
// serves: the called members only, each writing to android.util.Log under the caller's tag.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun debug(tag: String, msg: String, t: Throwable? = null) {
        Log.d(tag, msg, t)
    }

    fun info(tag: String, msg: String, t: Throwable? = null) {
        Log.i(tag, msg, t)
    }

    fun warn(tag: String, msg: String, t: Throwable? = null) {
        Log.w(tag, msg, t)
    }

    fun error(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }
}
