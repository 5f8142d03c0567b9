/*
 * Adds, on top of BaseAdListener's bookkeeping, a record of the last error and a notice to the
 * controller's ad form tracker when a form is shown, fails or expires.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.util.ErrorReason

class ControllerAdListener(
    val adController: AdElementController,
) : BaseAdListener(adController) {

    override fun onAdFormShown(adForm: AdForm) {
        super.onAdFormShown(adForm)
        adController.adFormTracker().onAdFormDone(adForm)
    }

    override fun onAdFormFailToLoad(adForm: AdForm, error: ErrorReason) {
        super.onAdFormFailToLoad(adForm, error)
        adController.run {
            setLastError(error)
            adFormTracker().onAdFormDone(adForm)
        }
    }

    override fun onAdFormExpired(adForm: AdForm, error: ErrorReason?) {
        super.onAdFormExpired(adForm, error)
        adController.run {
            setLastError(error)
            adFormTracker().onAdFormDone(adForm)
        }
    }

    override fun onAdFormReady(adForm: AdForm) {
        // A form whose setUp fails is treated as a load failure, which also records the error and
        // marks the form done.
        if (!adForm.setUp()) {
            onAdFormFailToLoad(adForm, ErrorReason("Failed to setup ad element ($adForm)"))
            return
        }
        adController.run {
            // onLoaded fires only when no form is still loading and setLoaded(true) returns true.
            if (loadingAdForms.isEmpty() && adState.setLoaded(true)) {
                listener.onLoaded(this)
            }
        }
    }
}
