/*
 * Models initialization as three named singleton states plus Failed, which carries its
 * InitializationFailureReason; the singletons override toString to print their names.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.InitializationFailureReason

internal sealed class InitState {

    object NotInitialized : InitState() {
        override fun toString(): String = "NotInitialized"
    }

    object Initializing : InitState() {
        override fun toString(): String = "Initializing"
    }

    object Initialized : InitState() {
        override fun toString(): String = "Initialized"
    }

    data class Failed(val reason: InitializationFailureReason) : InitState()
}
