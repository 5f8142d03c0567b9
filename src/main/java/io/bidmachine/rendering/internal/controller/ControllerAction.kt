package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.internal.event.CompletionCallback

// Mode 1 releases the controller and destroys it through the manager,
// mode 0 marks the controller as closing and closes the current ad view.
// The callback runs afterwards in both cases, even on failure.
class ControllerAction private constructor(
    val mode: Int,
    val manager: AdElementManager,
    val controller: AdElementController?,
    val callback: CompletionCallback?,
) : () -> Unit {

    /**
     * This constructor takes a non-null controller, so the `!!` in the mode 1 branch cannot fail
     * for actions built here.
     */
    constructor(
        manager: AdElementManager,
        controller: AdElementController,
        callback: CompletionCallback?,
    ) : this(mode = 1, manager = manager, controller = controller, callback = callback)

    /**
     * The parameters are in a different order so both overloads can exist; with the same order
     * they would share one JVM signature. The controller may be null here.
     */
    constructor(
        controller: AdElementController?,
        manager: AdElementManager,
        callback: CompletionCallback?,
    ) : this(mode = 0, manager = manager, controller = controller, callback = callback)

    override fun invoke() {
        when (mode) {
            1 -> {
                try {
                    controller!!.release()
                    manager.destroy(controller)
                } finally {
                    // The callback runs even if release or destroy throws; the exception still
                    // propagates afterwards.
                    callback?.invoke()
                }
            }

            else -> {
                try {
                    controller?.setClosing(true)
                    // If the view reference is already cleared, the only effect is the closing
                    // flag.
                    manager.adViewHolder.adViewRef.get()?.also { AdView.close(it) }
                } finally {
                    callback?.invoke()
                }
            }
        }

    }
}
