/*
 * Schedules a reload of any form that failed to load or expired, using the controller's
 * reloadDelay, after the base bookkeeping runs. Readiness handling matches ControllerAdListener.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.util.ErrorReason

class RetryAdListener(val adController: AdElementController) : BaseAdListener(adController) {

    override fun onAdFormFailToLoad(adForm: AdForm, error: ErrorReason) {
        super.onAdFormFailToLoad(adForm, error)
        adController.run { scheduleReload(adForm, reloadDelay) }
    }

    override fun onAdFormExpired(adForm: AdForm, error: ErrorReason?) {
        super.onAdFormExpired(adForm, error)
        adController.run { scheduleReload(adForm, reloadDelay) }
    }

    override fun onAdFormReady(adForm: AdForm) {
        if (!adForm.setUp()) {
            // The setUp failure goes through the override above, so it also schedules a reload.
            onAdFormFailToLoad(adForm, ErrorReason("Failed to setup ad element ($adForm)"))
            return
        }
        adController.run {
            if (loadingAdForms.isEmpty() && adState.setLoaded(true)) {
                listener.onLoaded(this)
            }
        }
    }
}
