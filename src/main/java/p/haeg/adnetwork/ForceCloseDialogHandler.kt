/*
 * Closes a Prebid ad dialog after the ad is force closed. It listens for that event on the shared
 * event bus from construction until unregisterAfterAdForceClosedListener is called.
 */
package p.haeg.adnetwork

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

internal class ForceCloseDialogHandler(private val adNetworkParams: AdNetworkParams) {

    init {
        adNetworkParams.eventBus.subscribe(Event.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }

    private fun afterAdForceClosed(dialog: Dialog?) {
        if (dialog != null) {
            try {
                val cls = AdBaseDialog::class.java
                // handleCloseClick is not public on AdBaseDialog, so it is found by reflection and
                // made accessible; lookup failures are swallowed.
                val onCloseMethod = cls.getDeclaredMethod("handleCloseClick")
                onCloseMethod.isAccessible = true
                // Runs on the main dispatcher because closing a dialog touches the UI.
                adNetworkParams.coroutineScope.launch(Dispatchers.Main) {
                    onCloseMethod.invoke(dialog)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    fun unregisterAfterAdForceClosedListener() {
        adNetworkParams.eventBus.unsubscribe(Event.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }
}
