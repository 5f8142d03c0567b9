package com.vungle.ads.internal.embeddedbrowser

/** Finishes the browser activity when it still belongs to the given owner. */
class OwnerDismissAction(private val owner: Any?) : () -> Unit {
    override fun invoke() {
        // Identity check: a browser opened for a different owner stays open.
        if (MibeFenLogger.ownerRef?.get() === owner) {
            val activity = MibeFenLogger.activityRef?.get()
            if (activity != null) {
                activity.dismissReason = "ad_dismissed"
                activity.finish()
            }
        }
    }
}
