/*
 * Exposes EmptyPayload's constructor as a factory that creates a new instance per call.
 */
package app.network

object EmptyPayloadFactory {
    val FACTORY: () -> EmptyPayload = ::EmptyPayload
}
