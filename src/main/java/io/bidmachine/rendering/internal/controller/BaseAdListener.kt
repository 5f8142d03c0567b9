/*
 * Receives ad form lifecycle callbacks for one AdElementController and keeps the controller's
 * loadingAdForms and activeAdForms collections current. Each callback reports to the controller's
 * listener only when the element is still loading. The loaded flag lets onAdFormLoaded pass
 * through at most once per listener instance before it hands off to the subclass's onAdFormReady.
 * Load failures and expirations both end in onAdFormReleased.
 */
package io.bidmachine.rendering.internal.controller

import com.facebook.appevents.h
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.util.ErrorReason
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAdListener(
    val controller: AdElementController,
) {

    val loaded = AtomicBoolean(false)

    abstract fun onAdFormReady(adForm: AdForm)

    open fun onAdFormShown(adForm: AdForm) {
        controller.run {
            h.d(logTag, "AdElement ($adForm) - onAdFormShown", false)
        }
    }

    open fun onAdFormFailToLoad(adForm: AdForm, error: ErrorReason) {
        controller.run {
            h.d(logTag, "AdElement ($adForm) - onAdFormFailToLoad - $error", true)
            loadingAdForms.remove(adForm)
            // Only a failed form marked required triggers onLoadFailed. Other failures are dropped
            // here, apart from the release below.
            val shouldNotify = adForm.required.get() && adState.isLoading()
            if (shouldNotify) {
                listener.onLoadFailed(this, error)
            }
        }
        onAdFormReleased(adForm)
    }

    // Handles only the first load notification.
    fun onAdFormLoaded(adForm: AdForm) {
        // compareAndSet checks and flips the flag in one atomic step, so two threads racing here
        // still let only one through. Nothing in this class resets the flag.
        if (!loaded.compareAndSet(false, true)) return
        controller.run {
            h.d(logTag, "AdElement ($adForm) - onAdFormLoaded", false)
            loadingAdForms.remove(adForm)
        }
        onAdFormReady(adForm)
    }

    fun onAdFormFailToShow(adForm: AdForm, error: ErrorReason?) {
        h.d(controller.logTag, "AdElement ($adForm) - onAdFormFailToShow - $error", true)
    }

    open fun onAdFormExpired(adForm: AdForm, error: ErrorReason?) {
        h.d(controller.logTag, "AdElement ($adForm) - onAdFormExpired - $error", true)
        onAdFormReleased(adForm)
    }

    fun onAdFormReleased(adForm: AdForm) {
        controller.run {
            activeAdForms.remove(adForm)
            // onAllAdFormsReleased fires when the last active form is removed during loading. Once
            // adState leaves loading, later releases stay silent.
            val shouldNotify = activeAdForms.isEmpty() && adState.isLoading()
            if (shouldNotify) {
                listener.onAllAdFormsReleased(this)
            }
        }
    }

}
