/*
 * Reacts to children added to the ad's view by trying to attach a WebView found inside the new
 * child. When that succeeds, the child goes to a TaskDispatcher on the TaskScheduler. Removing a
 * child does nothing.
 */
package p.haeg.adnetwork;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Set;

import app.callbacks.TaskDispatcher;

public class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    private final WebViewController controller;

    public HierarchyListener(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        boolean hasView = this.controller.attachViewIfReady(child);
        if (hasView){
            TaskDispatcher dispatcher = new TaskDispatcher(9, this, child);
            TaskScheduler.getInstance().execute(new ActionListener(dispatcher));
        }
    }

    private void handleChildAdded(View child){
        // Once the controller is inactive, as after destroy or onDestroy, the work is dropped.
        if (!controller.active.get()) return;
        controller.ad.onAdLoaded(controller.webView);
        ViewUtils.withRetry(child, 10, set -> notifyEntries(set));
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    private void notifyEntries(Set<String> links) {
        // Nothing is sent for an empty link set or when the listener or ad is missing.
        if (controller.listener != null && controller.ad != null && !links.isEmpty())
            controller.listener.onEntries(new WeakReference<>(controller.webView), controller.ad.getAdInfo(), links);
    }
}
