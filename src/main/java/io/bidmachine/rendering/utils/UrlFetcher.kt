/*
 * Opens GET connections with caller-supplied headers and follows redirects itself. It forwards
 * load or failure results to a ManagedTask, using that task's coroutine scope and dispatcher.
 * IntentLauncher stores the scheduled HttpTask and its executor in task and executor.
 */
package io.bidmachine.rendering.utils

import android.text.TextUtils

import com.safedk.android.internal.partials.BidMachineNetworkBridge

import io.bidmachine.rendering.internal.DispatcherProvider
import io.bidmachine.rendering.internal.controller.HttpTask
import io.bidmachine.util.AdError2
import io.bidmachine.util.BidMachineUtils
import io.bidmachine.util.taskmanager.coroutine.CoroutineExecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import network.ConnectionUtils

import app.sdk.bridge.ManagedTask

import java.net.HttpURLConnection
import java.net.URL

internal class UrlFetcher(
        val url: String,
        val headers: HashMap<String, String>,
        val extraHeaders: HashMap<String, String>,
        val callback: com.explorestack.protobuf.adcom.e?,
        val context: ManagedTask?
) {
    var task: HttpTask? = null
    var executor: CoroutineExecutor? = null

    // Redirects are followed manually, and only to URLs that pass validation.
    fun openConnection(urlString: String): HttpURLConnection = openConnection(urlString, 0)

    /**
     * Recursion depth is tracked by redirectCount: the first call passes 0 and each followed
     * Location adds one. So at most 20 redirects are followed, and a 21st 3xx response is returned
     * as is. The caller owns the returned connection and must disconnect it.
     */
    private fun openConnection(urlString: String, redirectCount: Int): HttpURLConnection {
        val url = URL(urlString)
        var connection: HttpURLConnection? = null
        try {
            connection = url.openConnection() as HttpURLConnection
            // Automatic redirects are turned off so that every hop goes through the count and
            // isValidUrl checks below.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.requestMethod = "GET"
            headers.forEach { (name, value) ->
                connection.setRequestProperty(name, value)
            }
            when (BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(connection)) {
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER,
                HttpURLConnection.HTTP_USE_PROXY,
                307,  // HTTP_TEMP_REDIRECT
                308 -> {  // HTTP_PERM_REDIRECT
                    val location = connection.getHeaderField("Location")
                    // An empty or invalid Location, or too many redirects, returns the 3xx
                    // connection itself to the caller.
                    if (!TextUtils.isEmpty(location)) {
                        if (redirectCount < MAX_REDIRECTS && BidMachineUtils.isValidUrl(location)) {
                            // The redirecting connection is closed before the next hop, so only
                            // the final connection stays open.
                            ConnectionUtils.disconnectSafely(connection)
                            return openConnection(location, redirectCount + 1)
                        }
                    }
                }
            }
            return connection
        } catch (throwable: Throwable) {
            // On any failure the connection is disconnected and the exception is rethrown
            // unchanged.
            ConnectionUtils.disconnectSafely(connection)
            throw throwable
        }
    }

    /**
     * Does nothing without a ManagedTask. Otherwise secondary and tertiary must hold a
     * CoroutineScope and a DispatcherProvider, or the casts throw.
     */
    fun reportError(error: AdError2) {
        context?.let {
            (it.secondary as CoroutineScope).launch(
                (it.tertiary as DispatcherProvider).dispatcher.value
            ) { it.onFailed(error) }
        }
    }

    fun dispatchLoad(html: String?) {
        context?.let { ctx ->
            val scope = ctx.secondary as CoroutineScope
            val dispatcherProvider = ctx.tertiary as DispatcherProvider
            if (html != null) {
                scope.launch(dispatcherProvider.dispatcher.value) { ctx.onLoaded(html) }
            } else {
                // A null html means failure, which is reported with the AdError2 stored in
                // quaternary.
                val error = ctx.quaternary as AdError2
                scope.launch(dispatcherProvider.dispatcher.value) { ctx.onFailed(error) }
            }
        }
    }

    companion object {
        val sharedExecutor = CoroutineExecutor()

        private const val MAX_REDIRECTS = 20
    }
}
