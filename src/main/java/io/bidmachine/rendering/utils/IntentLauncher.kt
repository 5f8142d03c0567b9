/*
 * Opens a URI in three stages: first it tries the deeplink processors in order, then it hands http
 * and https URIs to a background executor, and finally it launches any other URI that has a scheme
 * directly. Every path either passes the callback on or dispatches a result to it. fetchUrl
 * separately sends a GET request for a URL with the SDK user agent and delivers no result.
 */
package io.bidmachine.rendering.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.facebook.appevents.h

import io.bidmachine.UserAgentManager
import io.bidmachine.media3.exoplayer.audio.m_2
import io.bidmachine.media3.exoplayer.audio.s_2
import io.bidmachine.rendering.RenderingSdk
import io.bidmachine.rendering.internal.controller.HttpTask
import io.bidmachine.rendering.internal.deeplinkprocessor.BmDeeplinkProcessor
import io.bidmachine.rendering.internal.deeplinkprocessor.BmLinkProcessor
import io.bidmachine.rendering.internal.deeplinkprocessor.DeeplinkProcessor
import io.bidmachine.util.AdError2
import io.bidmachine.util.BidMachineUtils
import io.bidmachine.util.CallbackResult
import io.bidmachine.util.LaunchCallback
import io.bidmachine.util.ResultCallback
import io.bidmachine.util.ResultDispatcher
import io.bidmachine.util.UrlUtils

import java.util.concurrent.ExecutorService

internal object IntentLauncher {

    private val executor = s_2(27)

    private val deeplinkProcessor: BmDeeplinkProcessor
    private val linkProcessor: BmLinkProcessor

    /**
     * Both processors share one urlHandler, and the deeplink processor also runs on the shared
     * executor.
     */
    init {
        val urlHandler =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f(21)
        deeplinkProcessor = BmDeeplinkProcessor(urlHandler, executor)
        linkProcessor = BmLinkProcessor(urlHandler, com.explorestack.protobuf.adcom.f())
    }

    /**
     * Must stay below the init block, since it reads the two processors assigned there. The first
     * processor whose accepts returns true handles the URI, and the rest are skipped.
     */
    private val processors: List<DeeplinkProcessor> = listOf(
        deeplinkProcessor, // Zero priority.
        linkProcessor, // 1st priority.
        BmDeeplinkProcessor() // 2nd priority.
    )

    fun launch(context: Context, uri: Uri, callback: LaunchCallback) {
        for (processor in processors) {
            if (processor.accepts(uri)) {
                processor.process(context, uri, callback)
                return
            }
        }
        // Web URIs are submitted to executor.c instead of being handled on the calling thread.
        if (uri.scheme == "http" || uri.scheme == "https") {
            (executor.c as ExecutorService).execute(
                m_2(
                    executor,
                    context.applicationContext,
                    uri,
                    callback,
                    1
                )
            )
            return
        }
        // A URI without a scheme, such as a bare relative path, cannot be launched and yields
        // INVALID_URI.
        if (uri.scheme == null) {
            h.d("IntentLauncher", "launch - Invalid uri: %s", true, uri)
            ResultDispatcher.dispatch(CallbackResult.INVALID_URI, callback)
            return
        }
        ResultDispatcher.dispatch(
            BidMachineUtils.launchUrl(
                context,
                uri.toString()
            ),
            callback
        )
    }

    /**
     * String overload: parses the URL, then goes through the same processor and scheme checks.
     */
    fun launch(context: Context, url: String, callback: ResultCallback) {
        launch(
            context,
            BidMachineUtils.parseUri(url),
            callback
        )
    }

    fun fetchUrl(url: String?) {
        val preparedUrl = UrlUtils.normalizeUrl(url)
        // Nothing is requested when normalization yields null or an empty string.
        if (preparedUrl == null || preparedUrl.length == 0) {
            return
        }
        val requestHeaders = HashMap<String, String>()
        val responseHeaders = HashMap<String, String>()
        // Set user agent if needed
        val sdkContext = RenderingSdk.contextHolder
        // User-Agent is sent only once RenderingSdk.contextHolder is set and the manager returns a
        // non-empty value.
        val userAgent: String? = if (sdkContext != null) {
            UserAgentManager.getUserAgent(sdkContext.b)
        } else {
            null
        }
        if (!TextUtils.isEmpty(userAgent)) {
            requestHeaders["User-Agent"] = userAgent!!
        }
        // Built with a null callback and a null context, so reportError and dispatchLoad on this
        // fetcher do nothing and the request is fire-and-forget.
        val fetcher = UrlFetcher(preparedUrl, requestHeaders, responseHeaders, null, null)
        val sharedExecutor = UrlFetcher.sharedExecutor
        // Cancel a task still pending on the previous executor before scheduling a new one.
        val currentExecutor = fetcher.executor
        val currentTask = fetcher.task
        if (currentExecutor != null && currentTask != null) {
            currentExecutor.cancel(currentTask)
        }
        fetcher.task = null
        fetcher.executor = sharedExecutor
        val task = HttpTask(fetcher)
        // The task is stored before execution so that fetcher.task refers to the scheduled work.
        // If execute throws, the error goes to reportError.
        fetcher.task = task
        try {
            sharedExecutor.execute(task)
        } catch (throwable: Throwable) {
            fetcher.reportError(AdError2(throwable))
        }
    }
}
