/*
 * Receives a result and, when it is a successful CallbackResult, starts UrlChecks for this url and
 * render model on the owner's scope and dispatcher.
 */
package io.bidmachine.rendering.internal.controller

import com.facebook.appevents.h
import io.bidmachine.rendering.model.RenderModel
import io.bidmachine.util.CallbackResult
import io.bidmachine.util.ResultCallback
import kotlinx.coroutines.launch

internal class RenderCallback(
    val controller: AdElementController,
    val url: String,
    val renderModel: RenderModel
) : ResultCallback {
    override fun onSuccess(result: Any) {
        result as CallbackResult
        if (result.isSuccess) {
            controller.owner.scope().launch(controller.owner.dispatchers.get()) {
                UrlChecks(controller, url, null, result, renderModel)
            }
        }
        // Runs whether or not the result succeeded, since it sits outside the success check.
        controller.tagCall?.execute()
    }

    override fun onError(e: Throwable) {
        h.f(e)
    }
}
