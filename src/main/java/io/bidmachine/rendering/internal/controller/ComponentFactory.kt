/*
 * Builds controller-owned components on demand as a no-argument function. Each call creates a
 * fresh instance from the controller's current context, config and state, and returns it as Any,
 * so callers must cast.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdFormImpl
import io.bidmachine.rendering.internal.repository.AdRepository

// Mode 0 creates the repository, mode 1 the ad form, any other mode the system event processor.
class ComponentFactory(
    val controller: AdElementController,
    val mode: Int,
) : () -> Any {
    override fun invoke(): Any = when (mode) {
        1 -> AdFormImpl(
            context = controller.applicationContext,
            adConfig = controller.adConfig.value,
        )

        // The repository gets ConfigProvider itself, so it reads config lazily.
        0 -> AdRepository(
            configProvider = ConfigProvider,
            actionTracker = controller.adState.actionTracker(),
            requestSettings = controller.adState.requestSettings,
        )

        else -> SystemEventProcessor(controller.eventChannel("system"))
    }
}
