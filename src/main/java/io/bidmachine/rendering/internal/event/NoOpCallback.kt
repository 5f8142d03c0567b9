/*
 * A shared callback that does nothing, for callers that require a completion hook.
 */
package io.bidmachine.rendering.internal.event

object NoOpCallback : () -> Unit {

    override fun invoke(): Unit = Unit
}
