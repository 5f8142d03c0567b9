/*
 * Finds an ad's WebView on a coroutine and delivers it, or null, to jsWrapperFlow on the callback
 * dispatcher. It first searches the activity's view tree, then tries time-limited reflection;
 * resultCallback sees the outcome before delivery. Only one job runs at a time, and a failed run
 * logs an analytics event and retries with the params stored meanwhile. cancelExtraction stops the
 * job and drops those params.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WebViewExtractor {

    /**
     * Non-null while a job runs; each run clears it before delivering, so the next updateParams
     * launches a new job.
     */
    @Volatile
    private var extractWebView: Job? = null
    /**
     * Latest params received during a running job; they are used only after a failed run.
     */
    @Volatile
    private var extractWebViewWithTimeout: AdCallbackHolder? = null

    fun updateParams(params: AdCallbackHolder) {
        // While an extraction is running, keep the latest params; they are retried after a failed extraction
        extractWebView?.let { job ->
            synchronized(job) {
                extractWebViewWithTimeout = params
            }
        } ?: run {
            // Discards params left from an earlier run before this job starts.
            extractWebViewWithTimeout = null
            extractWebView = params.coroutineScope.launch(
                params.extractorDispatcher
            ) {
                // The start time lets the failure log report the whole search, e.g. about 2,000 ms
                // plus the view-tree search when reflection times out.
                val timeBeforeExtraction: Long = System.currentTimeMillis()
                var webView: WebView? = if (params.adRef.get() is Activity) {
                    WebViewUtils.findWebView(
                        (params.adRef.get() as Activity).window.decorView.rootView
                    )
                } else {
                    null
                }
                if (webView == null) {
                    webView = extractWithReflection(params)
                }
                params.resultCallback?.invoke(webView)
                webView?.let {
                    extractFromView(params, it)
                } ?: handleTimeout(params, timeBeforeExtraction)
            }
        }
    }

    private suspend fun extractWithReflection(params: AdCallbackHolder): WebView? {
        // Reflection is limited to WEBVIEW_TIMEOUT (2,000 ms); on expiry withTimeoutOrNull returns
        // null.
        return withTimeoutOrNull(WEBVIEW_TIMEOUT) {
            ReflectionUtils.extractView(
                params.reflectionId,
                WebView::class.java,
                params.adRef.get(),
                params.methodIndex,
            )
        }
    }

    private suspend fun extractFromView(params: AdCallbackHolder, view: WebView) {
        // Cleared before delivery, so a call that arrives during delivery starts a fresh job
        // instead of only storing its params.
        extractWebView = null
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow?.deliver(view)
        }
    }

    private suspend fun handleTimeout(params: AdCallbackHolder, timeBeforeExtraction: Long) {
        extractWebView = null
        params.adRef.get()?.let {
            logExtractionFailure(
                it,
                params.methodIndex,
                params.adNetworkClass,
                params.functionName,
                System.currentTimeMillis() - timeBeforeExtraction
            )
        }
        // The job field is already null, so this retry launches a new job rather than storing
        // params again, and it starts before null is delivered for this run.
        extractWebViewWithTimeout?.let { updateParams(it) }
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow?.deliver(null)
        }
    }

    fun logExtractionFailure(
        from: Any,
        md: Int,
        adNetworkClass: Class<*>,
        functionName: String,
        duration: Long
    ) {
        val assetType = if (from is Activity) "Activity" else "Ad object"
        val message = StringBuilder()
            .append("Can not extract WebView")
            .append(" with MD[").append(md).append("]")
            .append(" from ").append(assetType)
            .append(" for ").append(adNetworkClass.simpleName)
            .append(" in ").append(functionName)
            .append(" and it took ")
            .append(duration).append("ms")
            .toString()

        Analytics.track(AnalyticsEvent.WEBVIEW_MISSING, "WV", message)
    }

    fun cancelExtraction() {
        extractWebView?.cancel()
        extractWebView = null
        extractWebViewWithTimeout = null
    }

    companion object {

        private const val WEBVIEW_TIMEOUT = 2_000L
    }
}
