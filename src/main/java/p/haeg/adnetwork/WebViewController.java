/*
 * Tracks one WebView inside an ad, injects a script into it and polls the page for location and
 * entry data, reporting results to an AdListener2. A WebView comes in through attachWebView,
 * either directly or via canAttachView, attachViewIfReady, bindAd or refresh. Delayed attachment
 * polls DOM readiness with growing delays from RetryConstants. After the script runs,
 * handleJsonPayload and scheduleNextCheck keep a check loop going on the executor, plus a
 * repeating refreshTask. A WebMessageChannel carries page messages to MessageCallback. The active,
 * stopped and pageLoaded flags gate most steps, and resetState, destroy and closePorts undo the
 * setup.
 */
package p.haeg.adnetwork;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.TaskDispatcher;
import callbacks.ViewTask;
import callbacks.WebViewRunnable;
import callbacks.WebViewTask;

public class WebViewController {

    private static final int MAX_PORT_RETRIES = 5;

    /**
     * Runs attach retries and check tasks; once destroy or CallbackListener.onDestroy shuts it
     * down, nothing restarts it.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    /**
     * Tasks scheduled on executor are kept here so resets can cancel them; pruneFutures drops
     * finished ones before each new check.
     */
    public final List<Future<?>> futures = new ArrayList<>();

    /**
     * retryCount picks the nextBackoffDelay bucket and backoffIndex picks the nextRetryDelay
     * entry; resetState zeroes both.
     */
    public int retryCount = 0;
    public int backoffIndex = 0;

    /**
     * active is cleared by destroy and CallbackListener.onDestroy and set again by resetState;
     * stopped makes the next configureWebView call skip its work; pageLoaded is set once a page
     * payload arrives.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final AtomicBoolean pageLoaded = new AtomicBoolean(false);

    //ge script
    public String script;

    //the web view we are monitoring
    public WebView webView;

    public int portRetries = 0;
    public ScheduledFuture<?> refreshTask;

    //ad info
    public final boolean useDelay;
    public final AdFormat adFormat;
    public AdapterInterface ad;
    public AdListener2 listener;
    public WebViewClientWrapper webViewClient;

    //message channel ports
    public WebMessagePort port1, port2;

    public HierarchyChangeHandler hierarchyListener;

    public final ViewGroup.OnHierarchyChangeListener childListener = new HierarchyListener(this);

    public final MessageListener viewListener = new CallbackListener(this);

    public WebViewController(@NonNull AdListener2 listener, @NonNull AdFormat adFormat, boolean useDelay) {
        this.listener = listener;
        this.adFormat = adFormat;
        this.useDelay =useDelay;
    }

    public final void postAttach(@NonNull WebView view) {
        SafeRunner.runSafely(new WebViewRunnable(this, 1));
    }

    /**
     * Compare the new WebView with the one we're already tracking.
     *
     * If we see a different one, we post a reset,
     * then swap to the new view.
     *
     * @param view The incoming WebView
     * @return true if the WebView was set or switched, false if it is the same or we got a NULL
     */
    public final boolean setWebViewIfChanged(@Nullable WebView view) {
        if (view == null) return false;

        if (this.webView == null) {
            this.webView = view;
            return true;
        }

        if (this.webView.equals(view)) {
            return false;
        }

        // Switching WebViews
        postReset(false);
        // Setting stopped makes the next configureWebView only clear the flag, and pageLoaded is
        // cleared because the new view has sent no payload yet.
        stopped.set(true);
        pageLoaded.set(false);
        this.webView = view;
        return true;
    }

    public final void fetchScript() {
        this.script = SdkConfigRegistry.INSTANCE.getMiscConfig().getScript();
    }

    public final boolean isChromeVersionSupported() {
        // Only WebView major versions 85 and above pass; that selects immediate rather than
        // delayed checks and allows reloading instead of dropping the WebView.
        int major = WebViewUtils.getMajorVersion(AppInfoProvider.INSTANCE.getWebViewVersion());
        return major >= 85;
    }

    private void detachWebView() {
        closePorts();
        this.webView = null;
    }

    private void closePortAndClear() {
        // A missing or detached WebView cannot run JavaScript, so the ports are closed and the
        // reference cleared at once.
        if (webView == null || !webView.isAttachedToWindow()) {
            closePorts();
            this.webView = null;
            return;
        }

            AtomicBoolean wasHandled = new AtomicBoolean(false);
            // Any answer from the page counts as acknowledgement. Without one within 1000 ms,
            // clearUnlessAcknowledged closes the ports and drops the WebView.
            webView.evaluateJavascript("window.closePort();", new ValueCallbackWrapper<>((onMesageReceived) -> {
                markAcknowledged(wasHandled, onMesageReceived);
            }));
            TaskScheduler.getInstance().schedule(() -> clearUnlessAcknowledged(wasHandled), 1000);
        }

    private void setupMessagePort() {
        if (webView == null)
            return;
        if (!active.get() || stopped.get())
            return;

        // A result shorter than two ports counts as failure. It is retried after 100 ms, up to
        // MAX_PORT_RETRIES times, then abandoned silently.
        WebMessagePort[] arr = webView.createWebMessageChannel();
        if (arr == null || arr.length < 2) {
            if (portRetries < MAX_PORT_RETRIES) {
                portRetries++;
                TaskScheduler.getInstance().schedule(new ActionListener(new WebViewTask(this,1)), 100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return;
            }
            return;
        }

        // Old ports are closed before the new pair is stored, which also resets portRetries to
        // zero after a success.
        closePorts();
        port1 = arr[0];
        port2 = arr[1];

        // port2 is transferred to the page inside the ge_request message; port1 stays here and
        // delivers page replies to MessageCallback on the main executor.
        WebMessage msg = new WebMessage("ge_request", new WebMessagePort[]{port2});
        webView.postWebMessage(msg, Uri.EMPTY);
        port1.setWebMessageCallback(new MessageCallback(this), new CallbackExecutor(ExecutorType.MAIN));

    }

    public boolean canAttachView(@NonNull WebView view) {
        // Refuses while inactive or before a script is loaded, since configureWebView would have
        // nothing to inject.
        if (!active.get() || TextUtils.isEmpty(script))
            return false;
        return attachWebView(view);
    }

    private void postInitialize() {
        SafeRunner.runSafely(new WebViewRunnable(this, 3));
    }

    public final void configureWebView() {
        // After a WebView switch, or once the page has loaded, this call only clears stopped.
        if (stopped.get() || pageLoaded.get()) {
            stopped.set(false);
            return;
        }
        if (webView == null || !active.get())
            return;
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        // The result goes to processScriptResult, which also starts the backoff check loop.
        webView.evaluateJavascript(script, new ValueCallbackWrapper<>(this::processScriptResult));
    }

    private void requestEntries() {
        try {
            if (webView != null && active.get() && stopped.get() == false) {
                // The reply goes to handleJsonPayload, whose finally schedules the next check;
                // exceptions thrown here are swallowed.
                this.webView.evaluateJavascript("window.getEntries();", new ValueCallbackWrapper<>((e) -> {
                    handleJsonPayload(e);
                }));
            }
        } catch (Exception ignored) {
        }
    }

/**
 * An inactive or stopped controller, or one without a listener, drops the payload. finally still
 * runs on that early return, so the polling chain goes on until scheduleNextCheck finds no
 * WebView or an inactive controller.
 */
public final void handleJsonPayload(@Nullable String json) {
    try {
        if (webView == null || !active.get()|| stopped.get() || listener == null) return;

        pageLoaded.set(true);
        syncUserAgent(webView);

        // evaluateJavascript reports a null or undefined result as the string null, so both forms
        // mean the page had nothing to report.
        if (json == null || json.equalsIgnoreCase("null")) {
            listener.onPageState(new WeakReference<>(webView), null, true);
            return;
        }

        JSONObject obj = new JSONObject(json);

        // A payload like {"location":"x"} reports x; a missing location key reports an empty
        // string, never null.
        String location = obj.optString("location", "");
        listener.onPageState(new WeakReference<>(webView), location, true);

        JSONArray entries = obj.optJSONArray("entries");
        // A payload without an entries array has still reported its page state above.
        if (entries != null) {
            TaskScheduler.getInstance().execute(new ActionListener(new TaskDispatcher(6,this, entries)));
        }
    } catch (JSONException e) {
        Logger2.log(e);
    } finally {
        scheduleNextCheck();
    }
}

    private void notifyLocation(String loc) {
        if (listener != null && ad != null)
            listener.onLocation(new WeakReference<>(webView), ad.getAdInfo(), loc);
    }

    private void notifyEntries(Set<String> links) {
        if (listener != null && ad != null)
            listener.onEntries(new WeakReference<>(webView), ad.getAdInfo(), links);
    }

    private void notifyJsonEntries(JSONArray entries) {
        if (listener != null && ad != null)
            listener.onJsonEntries(new WeakReference<>(webView), ad.getAdInfo(), entries);
    }

    public final void notifyAdLoaded(Object view) {
        if (ad != null)
            ad.onAdLoaded(view);
        if (listener != null)
            listener.onAdLoaded();
    }

    /**
     * Returns RetryConstants.RETRY_DELAYS entries in order: calls 1, 2 and 3 use indices 0, 1 and
     * 2, and once backoffIndex passes the end, every call returns the last entry.
     */
    public final int nextRetryDelay() {
        int idx = Math.min(backoffIndex, RetryConstants.RETRY_DELAYS.length - 1);
        backoffIndex++;
        return RetryConstants.RETRY_DELAYS[idx];
    }

    private void notifyListenerDone() {
        if(listener != null)
            listener.onListenerDone();
    }

    public final void postMessage(@Nullable String msg) {
        SafeRunner.runSafely(() -> sendJsMessage(msg));
    }

    /**
     * withRefresh lets resetWebViewIfNeeded reload a supported WebView instead of dropping it.
     */
    public final void postReset(boolean withRefresh) {
       SafeRunner.runSafely(() -> resetWebViewIfNeeded(withRefresh));
    }

    private void postCleanup() {
        SafeRunner.runSafely(new WebViewRunnable(this, 4));
    }

    private void postViewRetry(WebView view, int retries){
        SafeRunner.runSafely(new ViewTask(this, view, retries, 0));
    }

    public WebView getWebViewView() { return webView;}

    public void refresh() {
        // resetState(true) clears the script, so fetchScript must run after it and before
        // reattaching.
        resetState(true);
        fetchScript();
        if (listener != null)
            listener.onRefresh();
        WebView current = webView;
        // Clearing webView makes setWebViewIfChanged accept the same view again. If canAttachView
        // refuses, the old reference is put back; a null current leaves it null.
        webView = null;
        if (!canAttachView(current))
            webView = current;
    }

    public void onWebViewChanged(@Nullable WebView newView) {
        // Acts only while active and for a non-null view that differs from the tracked one.
        if (isNewWebView(newView)) {
            resetState(false);
            notifyAdLoaded(newView);
            canAttachView(newView);
        }
    }


    /**
     * Bind an ad to this controller and, for banners, attach tracking.
     */
    public void bindAd(@NonNull AdapterInterface newAd) {
        ad = newAd;
        fetchScript();

        // Only banners get hierarchy tracking and an immediate WebView search; other formats just
        // store the ad and the script.
        if (AdFormat.BANNER == this.adFormat){
            attachHierarchyListener();
            // The immediate search needs an active controller, a fetched script and a ready ad
            // with a view; otherwise the hierarchy listener may attach a WebView later.
            if (active.get() && script != null && newAd.getView() != null && newAd.isReady()) {
                WebView foundWebView = WebViewUtils.findWebView(newAd.getView());
                if (foundWebView != null) {
                    notifyAdLoaded(foundWebView);
                    attachWebView(foundWebView);
                }
            }
        }
    }

    /**
     * Reset internal state and clean up WebView references.
     */
    public void resetAll() {
        postReset(true);
        resetState(false);
    }


    public void destroy() {
        // The listener is cleared first, so later notify calls find no listener.
        listener = null;
        active.set(false);
        stopped.set(true);
        pageLoaded.set(false);

        for (int i = 0; i < futures.size(); i++) {
            if(futures.get(i) != null)
                futures.get(i).cancel(true);
        }

        if (refreshTask != null && ! refreshTask.isDone())
            refreshTask.cancel(false);

        futures.clear();
        // Futures are cancelled before shutdown; after shutdown the scheduling methods return
        // early.
        executor.shutdownNow();
        if(ad != null && ad.getView() != null) {
            if (hierarchyListener != null) {
                hierarchyListener.release();
                hierarchyListener = null;
            }
            ad.getView().setOnHierarchyChangeListener(null);
        }
        // The reset runs after all scheduled work is cancelled and can reload the WebView when its
        // version is supported.
        postReset(true);
        ad = null;
    }

    public final void resetState(boolean full) {
        // A full reset also drops the script, which refresh fetches again; a partial reset keeps
        // it for reattaching.
        if (full) script = null;
        active.set(true);

        stopped.set(false);
        pageLoaded.set(false);

        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        futures.clear();

        retryCount = 0;
        backoffIndex = 0;

        if (listener != null)
            listener.onReset();
    }

    @RequiresApi
    public final void closePorts() {
        try {
            // The callback is removed before closing so MessageCallback gets nothing during
            // teardown. Each close is wrapped on its own, so a failure on port1 still lets port2
            // close.
            if (port1 != null) {
                port1.setWebMessageCallback(null);
                try { port1.close(); } catch (Exception ignored) {}
                port1 = null;
            }
            if (port2 != null) {
                try { port2.close(); } catch (Exception ignored) {}
                port2 = null;
            }
        } catch (Exception e) {
            Logger2.log(e);
        } finally {
            // portRetries is reset even when closing throws.
            portRetries = 0;
        }
    }

    public final void scheduleNextCheck() {
        // Returns while AdTestManager is enabled, with no WebView, or when inactive, which ends
        // the polling chain.
        if (AdTestManager.INSTANCE.isEnabled() || webView == null || !active.get()) return;
        long delay = 0;
        // Supported WebViews get scheduleTask; others get scheduleDelayed with zero delay.
        if (isChromeVersionSupported())
            scheduleTask();
        else
            scheduleDelayed(delay);

        if (refreshTask != null && !refreshTask.isDone())
            refreshTask.cancel(false);
        // Besides the single check above, a repeating task is scheduled with a two-second
        // interval; only the newest one stays live.
        refreshTask = TaskScheduler.getInstance().scheduleRepeating(new ActionListener(new WebViewTask(this, 0)), 2L, TimeUnit.SECONDS);
    }

    /**
     * Requires a bound ad; an ad without a view changes nothing. Any earlier handler is released
     * and the view's listener cleared before the new wrapper around childListener is installed, so
     * only one handler stays attached.
     */
    public final void attachHierarchyListener() {
        if (ad.getView() == null) {
            return;
        }
        if (hierarchyListener != null) {
            hierarchyListener.release();
        }
        hierarchyListener = HierarchyChangeHandler.create(childListener);
        ad.getView().setOnHierarchyChangeListener(null);

        ad.getView().setOnHierarchyChangeListener(hierarchyListener);
    }

    private void resetWebViewIfNeeded(boolean withRefresh) {
        // The client held by webViewClient is put back on the WebView before the wrapper is
        // released.
        if (webViewClient != null) {
            if (webView != null)
                webView.setWebViewClient(webViewClient.getClient());
            webViewClient.release();
            webViewClient = null;
        }
        if (webView == null) return;
        // The WebView is kept and reloaded only when a refresh is asked for and the version check
        // passes; otherwise the reference is dropped.
        if (withRefresh && isChromeVersionSupported()) {
            reloadWebView();
        } else {
            webView = null;
        }
    }

    /**
     * Returns false for a null or already tracked view. Otherwise it takes over the view and
     * attaches it at once, or, when useDelay is set, after DOM-ready polling.
     */
    public final boolean attachWebView(WebView newView) {
        if (!setWebViewIfChanged(newView)) {
            return false;
        }

        if (useDelay) {
            scheduleAttach(newView, 0, nextRetryDelay());
        } else {
            postAttach(newView);
        }
        return true;
    }

    public final void scheduleAttach(@NonNull WebView view, int attempt, int delay) {
        // Attempts 0 through 20 are allowed, so one view gets at most 21 scheduled tries.
        if (view == null || attempt > 20 || executor.isShutdown()) return;
        ScheduledFuture<?> t = executor.schedule(new ViewTask(this,view, attempt,1), delay, TimeUnit.MILLISECONDS);
        futures.add(t);

    }

    private void checkDomReady(WebView v, int attempts) {
        if (!active.get() || v == null || stopped.get())
            return;
       // The expression is true once head or body has child nodes, and evaluateJavascript returns
       // it as the string true or false.
       v.evaluateJavascript("(document.head && document.head.childNodes.length > 0 || document.body && document.body.childNodes.length > 0)",
                new ValueCallbackWrapper<>((res) -> onDomCheckResult(v, attempts, res)));
    }

    /**
     * Empty results are not dispatched, but a next check is scheduled with the backoff delay
     * either way.
     */
    private void processScriptResult(String ason) {
        if (!WebViewUtils.isNullOrEmpty(ason)) {
            if (active.get()) {
                TaskScheduler.getInstance().execute(new ActionListener(new TaskDispatcher(5,this, ason)));
            }
        }
        scheduleDelayed(nextBackoffDelay());
    }

    private void onDomCheckResult(WebView v, int attempts, String res) {
        // A page with content is attached now; otherwise the attempt count grows and the next
        // retry delay is used until scheduleAttach stops past attempt 20.
        if (res != null && res.equalsIgnoreCase("true")) {
            postAttach(v);
        } else {
           scheduleAttach(v, attempts + 1, nextRetryDelay());
        }
    }

    /**
     * Moves one step along RetryConstants.BACKOFF_DELAYS every 20 calls: retryCount 0 to 19 gives
     * index 0, 20 to 39 gives index 1, capped at the last entry. The division is integer, so floor
     * changes nothing.
     */
    public final long nextBackoffDelay() {
        int idx = Math.min(
                Double.valueOf(Math.floor(retryCount++ / 20L)).intValue(),
                RetryConstants.BACKOFF_DELAYS.length - 1
        );
        return RetryConstants.BACKOFF_DELAYS[idx];
    }

    public final void scheduleDelayed(long ms) {
        if (executor.isShutdown())return;
        // Finished futures are pruned first so the list does not grow with every poll.
        pruneFutures();
        ScheduledFuture<?> t = executor.schedule(new WebViewRunnable(this, 0), ms, TimeUnit.MILLISECONDS);
        futures.add(t);

    }

    @TargetApi(23)
    public final void scheduleTask() {
        if (executor.isShutdown())
            return;
        pruneFutures();
        ScheduledFuture<?> t = executor.schedule(new WebViewRunnable(this, 5), 0, TimeUnit.MILLISECONDS);
        futures.add(t);
    }

    private void pruneFutures() {
        // Walking backwards means a removal cannot shift entries not yet checked.
        for (int i = futures.size() - 1; i >= 0; i--) {
            Future<?> f = futures.get(i);
            if (f == null || f.isDone())
                futures.remove(i);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public boolean attachViewIfReady(@Nullable View childToCheck) {
        if (childToCheck == null)
            return false;
        if (!active.get() || TextUtils.isEmpty(script))
            return false;
        // If findWebView returns null, attachWebView returns false.
        WebView wv = WebViewUtils.findWebView(childToCheck);
        return attachWebView(wv);
    }


    public boolean sendEntries(@NonNull Set<String> urls) {
        // Returns the listener's own result, or false with no listener or ad.
        if (listener == null || ad == null) return false;
        return listener.onEntries(new WeakReference<>(webView), ad.getAdInfo(), urls);
    }

    public final void reloadWebView() {
        if (webView == null)
            return;
        SafeRunner.runSafely(new WebViewRunnable(this, 2));
    }

    public final boolean isNewWebView(@Nullable WebView web) {
        if (active.get() && web != null) {
            if (webView == null || !webView.equals(web))
                return true;
        }
        return false;
    }

    public final void syncUserAgent(@Nullable WebView webView) {
        if (AppInfoProvider.INSTANCE.isEnabled() && webView != null)
            AppInfoProvider.INSTANCE.setUserAgent(webView.getSettings().getUserAgentString());
    }

    private void sendJsMessage(@Nullable String successMessage) {
        // A message is dropped when null, when inactive or with no WebView; with no listener, page
        // state goes unreported too.
        if (successMessage == null ||!active.get() || webView == null) return;
        if(listener != null) {
            listener.onPageState(new WeakReference<>(webView), null, false);
            HashSet<String> links = new HashSet<>();
            links.add(successMessage);
            TaskScheduler.getInstance().execute(new ActionListener(new TaskDispatcher(7,this,links)));
        }
    }

    private void markAcknowledged(AtomicBoolean wasHandled, @Nullable String onMesageReceived) {
        // The page answered closePort, so the pending clearUnlessAcknowledged does nothing; the
        // answer's value is unused.
        wasHandled.set(true);
        TaskScheduler.getInstance().execute(new ActionListener(new WebViewTask(this,2)));
    }

    private void clearUnlessAcknowledged(AtomicBoolean wasHandled) {
        if (wasHandled.get()) return;
        closePorts();
        this.webView = null;
    }

}
