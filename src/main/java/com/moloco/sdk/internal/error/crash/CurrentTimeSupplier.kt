package com.moloco.sdk.internal.error.crash

/** Function returning [System.currentTimeMillis] — the real wall clock. */
internal object CurrentTimeSupplier : () -> Long {

    /**
     * Wall clock, not monotonic: differences can go negative when the device clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
