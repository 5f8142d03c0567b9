package com.vungle.ads.internal.embeddedbrowser

import android.content.Context
import com.vungle.ads.internal.ui.AdView2
import com.vungle.ads.internal.util.Logger2
import com.vungle.ads.internal.util.LogEntry
import com.vungle.ads.internal.util.UrlOpener

/**
 * Shared click flow: a click while the browser is active is consumed;
 * otherwise the handler URL (click + leave), an installed app for the
 * URL (click + leave), the embedded browser (click), and finally the
 * default URL opener are tried in turn.
 */
internal object ClickFlow {

    @JvmStatic
    fun handleClick(
        context: Context,
        url: String?,
        handlerClickUrl: String?,
        resolution: ClickBehavior,
        source: DebugLog,
        logEntry: LogEntry?,
        adView2: AdView2?,
        coordinator: MibeFenLogger,
        owner: Any,
        onAdClick: () -> Unit,
        onAdLeftApplication: () -> Unit,
    ) {
        // Only an Enabled resolution is consumed here; other resolutions continue even while a
        // browser is open.
        if (resolution is Enabled && coordinator.isBrowserActive()) {
            Logger2.debug("EmbeddedBrowserClickFlow", "browser already active, click consumed")
            return
        }
        if (handlerClickUrl != null) {
            // If the handler URL fails to open, the flow continues with the plain URL.
            if (UrlOpener.open(handlerClickUrl, null, context, logEntry, adView2, true)) {
                onAdClick()
                onAdLeftApplication()
                return
            }
        }
        // Resolved only after the handler path, so no request metric is sent when the handler URL
        // opens.
        val policy = EmbeddedBrowserMetrics.resolvePolicy(
            resolution,
            source,
            logEntry,
        )
        // The URL is handled by an installed app
        if (policy != null &&
            UrlHandler.shouldOpenExternally(context, url, policy)
        ) {
            EmbeddedBrowserMetrics.reportAppOpened(
                source,
                logEntry,
                AppOpenTrigger.CLICK_URL,
            )
            onAdClick()
            onAdLeftApplication()
            return
        }
        // The browser receives onAdLeftApplication itself, so leave is not reported here when it
        // opens.
        val opened = policy != null && coordinator.openBrowser(
            context,
            policy,
            source,
            logEntry,
            owner,
            url,
            onAdLeftApplication,
        )
        // The click is reported whether the browser opened or not. Leave follows only if the
        // default opener succeeds.
        onAdClick()
        if (!opened) {
            if (UrlOpener.open(null, url, context, logEntry, null, true)) {
                onAdLeftApplication()
            }
        }
    }
}
