package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class responsible for managing the closure of fullscreen ads.
 * @param T The type of the value reported when the ad is closed.
 *
 * Handles fullscreen ads shown either as activities or as dialogs and posts
 * the related events through the event bus.
 */
internal class CloseFullscreenAd<T>(
    private var eventBus: EventBus?,  // The event bus for posting close events
    private val coroutineScope: CoroutineScope,  // Coroutine scope for asynchronous operations
    private val classNameList: List<String>,  // List of activity class names representing ads
    private val eventBeforeClose: Event, // Event posted before the ad is closed
    private val eventAfterClose: Event, // Event posted after the ad is closed
    private var closeFullscreenAdActions: CloseFullscreenAdActions?,  // Interface for handling close actions
    private var getForegroundClosableObject: (() -> Any?)?,  // Function to get the topmost closable object
) {
    private var activityRef: WeakReference<Activity>? = null  // Weak reference to the activity
    private var dialogRef: WeakReference<Dialog>? = null  // Weak reference to the dialog
    /**
     * Overwritten on each onClosed call and posted with eventAfterClose once the close completes.
     */
    private var closedValue: T? = null  // Value to be returned when the ad is closed

    /**
     * Clears all references.
     */
    fun clearReferences() {
        closeFullscreenAdActions = null
        // clear() empties the referent but leaves activityRef non-null; onClosed then sees get()
        // == null and reads the foreground activity again.
        activityRef?.clear()
        dialogRef?.clear()
        getForegroundClosableObject = null
    }

    /**
     * Invoked with the foreground activity when it is not one of the ad activities.
     * Does nothing.
     *
     * @param activity The foreground activity.
     */
    fun onActivity(activity: Activity) {
    }

    private fun checkForegroundActivity() {
        ForegroundActivityManager.getCurrentActivity()?.let { topActivity ->
            val extractedActivityClassName = topActivity::class.java.name

            // Activities whose class name is not in classNameList are reported with notifyEvent
            // instead of being closed.
            if (classNameList.contains(extractedActivityClassName)) {
                eventBus?.postAndNotify(
                    eventBeforeClose,
                    topActivity
                ) {
                    notifyActivityClosed(WeakReference(topActivity))
                }
            } else {
                notifyDifferentActivity(extractedActivityClassName)
            }
        }
    }
    /**
     * Handles when the ad is closed. This function can handle both activity and dialog closures.
     *
     * @param closedValue The value returned when the ad is closed.
     */
    fun onClosed(closedValue: T?) {
        this.closedValue = closedValue

        // Pick up a showing dialog from the foreground closable object if none is referenced yet.
        if (dialogRef?.get() == null) {
            (getForegroundClosableObject?.invoke() as? Dialog)?.takeIf { it.isShowing }?.let {
                dialogRef = WeakReference(it)
            }
        }

        // Check if we have a dialog reference and handle it.
        dialogRef?.get()?.let { dialog ->
            handleDialog(dialog)
            // Once a live dialog is referenced, the activity path and notifyClosed are skipped,
            // even when no showing dialog is found to close.
            return
        }

        // Check if class name list is provided (relevant for fullscreen ad handling).
        if (classNameList.isNotEmpty()) {
            // Get the current activity reference (if not already set).
            if (activityRef == null || activityRef?.get() == null) {
                // getCurrentActivity may return null; the wrapped null then skips the activity
                // branch and ends in notifyClosed.
                activityRef = WeakReference(ForegroundActivityManager.getCurrentActivity())
            }

            // Retrieve the activity and check if it's legitimate.
            activityRef?.get()?.let { activity ->

                val extractedActivityClassName = activity::class.java.name

                if (classNameList.contains(extractedActivityClassName)) {
                    eventBus?.let { bus ->
                        bus.postAndNotify(
                            eventBeforeClose,
                            activity
                        ) {
                            notifyActivityClosed(WeakReference(activity))
                        }
                        // This return sits inside eventBus?.let, so with no event bus a matching
                        // activity falls through to notifyClosed.
                        return
                    }
                } else {
                    onActivity(activity)
                    // The stored activity is not an ad activity, so the foreground is read again
                    // in case the ad is now on top.
                    checkForegroundActivity()
                    return
                }
            }

            // If nothing else handled the close, notify the close action.
            closeFullscreenAdActions?.notifyClosed()
        }
    }

    /**
     * Handles the closure of a dialog, triggering the eventBeforeClose event
     * and ensuring the dialog is properly hidden.
     *
     * @param dialog The dialog that needs to be closed.
     */
    private fun handleDialog(dialog: Dialog) {
        // Check if the dialog is showing; if not, try to retrieve a closable dialog.
        val dialogToClose = if (!dialog.isShowing) {
            (getForegroundClosableObject?.invoke() as? Dialog)?.takeIf { it.isShowing }?.also {
                // Store the retrieved dialog since it is showing
                dialogRef = WeakReference(it)
            }
        } else {
            dialog  // Use the provided dialog if it is showing
        }

            // Post an event before closing the dialog and execute the close action.
            dialogToClose?.let { validDialog ->
                eventBus?.postAndNotify(
                    eventBeforeClose,
                    validDialog
                ) {
                    performDialogForceClose()
                }
            }
        }

    /**
     * Hides the referenced dialog, if any, on the main thread.
     *
     * This function posts an event after the ad is closed and triggers notifications
     * to the necessary event bus listeners. It also clears the dialog reference
     * after closing.
     */
    private fun performDialogForceClose() {
        // Dialog.hide is a UI call, so it runs on the main dispatcher rather than the caller's
        // thread.
        coroutineScope.launch(Dispatchers.Main) {
            dialogRef?.get()?.let { dialog ->
                dialog.hide()
                // Clearing makes a repeated force close a no-op and stops onClosed from taking the
                // dialog path again.
                dialogRef?.clear()

                // Notify listeners that the ad has successfully closed
                eventBus?.post(eventAfterClose, closedValue)
                // closedValue is read when the coroutine runs, so it reflects the latest onClosed
                // call.
                eventBus?.post(Event.AFTER_AD_FORCE_CLOSED, dialog)
            }
        }
    }

    /**
     * The activity is passed on only through a weak reference.
     */
    private fun notifyActivityClosed(activity: WeakReference<Activity>) {
        closeFullscreenAdActions?.onActivityClosed(activity)
        // Posts eventAfterClose with the closed value
        ClassAvailability.checkAvailability(activity, RunnableWrapper { eventBus?.post(eventAfterClose, closedValue) }, false)
    }

    private fun notifyDifferentActivity(
        extractedActivityClassName: String,
    ) {
        closeFullscreenAdActions?.notifyEvent("Different Activity", extractedActivityClassName)
    }
}
