/*
 * Receives page messages on the local port that WebViewController sets up and hands each usable
 * one to a TaskDispatcher on the TaskScheduler.
 */
package p.haeg.adnetwork;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import java.lang.ref.WeakReference;

import app.callbacks.TaskDispatcher;

public class MessageCallback extends WebMessagePort.WebMessageCallback {

    private final WebViewController controller;

    public MessageCallback(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onMessage(WebMessagePort port, WebMessage message) {
        try{
            // Null or empty data and the literal ge_response in any letter case are dropped; any
            // exception in this callback is swallowed.
            if(message == null || WebViewUtils.isNullOrEmpty(message.getData()) ){
                return;
            }
            if (message.getData().equalsIgnoreCase("ge_response")) {
                return;
            }
            String msg = message.getData();
            TaskDispatcher dispatcher = new TaskDispatcher(8, this, msg);
            TaskScheduler.getInstance().execute(new ActionListener(dispatcher));
        } catch (Exception e) {}
    }

    private void deliverMessage(String msg){
        // Forwards only while both listener and ad are set, passing the WebView as a weak
        // reference.
        if (controller.listener != null && controller.ad != null)
            controller.listener.onLocation(new WeakReference<>(controller.webView), controller.ad.getAdInfo(), msg);
    }
}
