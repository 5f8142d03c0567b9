/*
 * Function object that returns SystemClock.uptimeMillis, milliseconds since boot excluding deep
 * sleep.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.os.SystemClock

object UptimeSupplier : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}
