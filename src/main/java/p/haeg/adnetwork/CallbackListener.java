/*
 * Connects MessageListener callbacks to a WebViewController by acting directly on that
 * controller's public state. URIs and location strings go out through postMessage. onDestroy stops
 * the controller, cancels its queued work and shuts down its executor, then either reloads the
 * WebView or drops it and dispatches the close reason. onRetry schedules a full reset 10 ms later.
 */
package p.haeg.adnetwork;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class CallbackListener implements MessageListener {

    private final WebViewController controller;

    public CallbackListener(WebViewController controller){
        this.controller = controller;
    }

    @Override
    public void onUri(@Nullable Uri url) {
        // A null URI is dropped here; a null location in onLocation is passed on, and
        // sendJsMessage returns on null.
        if(url != null)
            controller.postMessage(url.toString());
    }

    @Override
    public void onLocation(@Nullable String msg) {
        controller.postMessage(msg);
    }

    @Override
    public void onDestroy(@Nullable CloseReason reason) {
        controller.active.set(false);
        controller.stopped.set(true);
        for (int i = 0; i < controller.futures.size(); i++) {
            if(controller.futures.get(i) != null)
                controller.futures.get(i).cancel(true);
        }
        controller.futures.clear();
        if (controller.refreshTask != null && !controller.refreshTask.isDone())
            controller.refreshTask.cancel(false);
        // After shutdownNow this executor takes no more work, and scheduleDelayed, scheduleTask
        // and scheduleAttach check isShutdown and schedule nothing.
        controller.executor.shutdownNow();
        if(controller.ad != null && controller.ad.getView() != null) {
            if (controller.hierarchyListener != null) {
                controller.hierarchyListener.release();
                controller.hierarchyListener = null;
            }
            controller.ad.getView().setOnHierarchyChangeListener(null);
        }

        // Unlike WebViewController.destroy, this path leaves listener and ad set.
        if (controller.webView != null && controller.isChromeVersionSupported()) {
            controller.reloadWebView();
        } else {
            controller.webView = null;
            if (reason != null) {
                TaskScheduler.getInstance().dispatchClose(reason);
            }
        }


    }

    @Override
    public void onRetry() {
        TaskScheduler.getInstance().schedule(
                new ActionListener(() -> resetAll()),
                10,
                TimeUnit.MILLISECONDS);
    }

    private void resetAll(){
        if(controller.webViewClient != null) {
            controller.webViewClient.release();
            controller.webViewClient = null;
        }
        if(controller.listener != null)
            controller.listener.onClear();
        // The listener is cleared before resetState runs, so its onReset notification is not sent;
        // resetState(true) also clears the script.
        controller.listener = null;
        controller.ad = null;
        controller.resetState(true);
    }
}
