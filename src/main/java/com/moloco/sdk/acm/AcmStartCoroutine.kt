/*
 * Suspending entry point that passes the context straight to h.a.
 */
package com.moloco.sdk.acm

import android.content.Context

public suspend fun startAcm(context: Context) {
    h.a(context)
}
