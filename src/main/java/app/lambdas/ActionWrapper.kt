package app.lambdas

import com.inmobi.media.d
import com.moloco.sdk.internal.MolocoLogger

import functions.NoArgFunction
import results.UnitValue

/**
 * Wraps a [NoArgFunction] and runs one of three actions on it, chosen by [kind].
 * Kind 2 logs that the skip button was shown and then invokes the delegate.
 */
class ActionWrapper(
    val delegate: NoArgFunction,
    val kind: Int,
) : NoArgFunction {
    /**
     * Kinds 0 and 1 return whatever their helper returns; any other kind drops the delegate's
     * result and returns UnitValue.INSTANCE.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> d.b(delegate)
        1 -> com.ironsource.A_2.d(delegate)
        else -> {
            MolocoLogger.info("AdWebViewRenderer", "Skip button shown callback triggered in MraidAdContainerScreen")
            delegate.invoke()
            UnitValue.INSTANCE
        }
    }
}
