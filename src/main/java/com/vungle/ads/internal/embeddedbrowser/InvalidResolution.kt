/*
 * ClickBehavior case that carries a rejection reason, which resolvePolicy then reports.
 */
package com.vungle.ads.internal.embeddedbrowser

internal data class InvalidResolution(val reason: String) : ClickBehavior() {
    override fun toString(): String = "Invalid(reason=$reason)"
}
