/*
 * Decides whether a clicked URL should leave the embedded browser for an installed app, and
 * launches such apps. shouldOpenExternally chains the checks: the URL must pass isValid, have a
 * host, not be a store URL and not match the policy's store-view pattern. Only then does
 * openInstalledApp try a non-browser handler. Custom schemes outside a fixed list of web and
 * system schemes open only when whitelisted. Launches go through startActivitySafely, and launch
 * failures return false instead of throwing.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.vungle.ads.internal.util.Logger2
import java.net.URI
import java.util.Locale

internal object UrlHandler {

    private const val LOG_TAG = "EmbeddedBrowser"

    /**
     * Hosts are compared lowercased in isStoreUrl, but only when the policy has a store-view
     * pattern.
     */
    private val STORE_HOSTS = setOf("play.google.com", "market.android.com", "play.app.goo.gl")

    /**
     * Schemes never treated as custom; the lowercased scheme is matched against this set.
     */
    private val SAFE_SCHEMES = setOf(
        "http", "https", "about", "data", "javascript",
        "file", "content", "intent", "blob", "ws", "wss", "ftp",
    )

    /**
     * Scheme syntax from RFC 3986: a letter, then letters, digits, plus, dot or hyphen.
     */
    private val SCHEME_PATTERN = Regex("[A-Za-z][A-Za-z0-9+.-]*")

    @JvmStatic
    fun shouldOpenExternally(context: Context, url: String?, policy: EmbeddedBrowserPolicy): Boolean =
        url != null && isBlockedByPolicy(url, policy) && openInstalledApp(context, url)

    @JvmStatic
    fun isBlockedByPolicy(url: String, policy: EmbeddedBrowserPolicy): Boolean {
        if (!url.isValid()) return false
        // A URL that fails to parse or has no host, such as mailto:a@b, stays in the browser.
        val host = runCatching { URI(url).host }.getOrNull()
        if (host == null || isStoreUrl(url, policy)) return false
        // A null pattern counts as no match, so without one every valid non-store URL with a host
        // is blocked.
        return policy.storeViewPattern?.containsMatchIn(url) != true
    }

    @JvmStatic
    fun isStoreUrl(url: String, policy: EmbeddedBrowserPolicy): Boolean {
        if (!url.isValid()) return false
        // A storeViewPattern switches the test from appStoreUrlPattern to the fixed STORE_HOSTS
        // list; with neither pattern the result is false.
        return if (policy.storeViewPattern != null) {
            val host = runCatching { URI(url).host }.getOrNull()
            val rootHost = host?.lowercase(Locale.ROOT)
            rootHost != null && STORE_HOSTS.contains(rootHost)
        } else {
            policy.appStoreUrlPattern?.containsMatchIn(url) == true
        }
    }

    @JvmStatic
    fun hasCustomScheme(url: String): Boolean {
        val colon = url.indexOf(':')
        // No colon, or a colon at index 0, means there is no scheme.
        if (colon <= 0) return false
        val scheme = url.substring(0, colon)
        return scheme.matches(SCHEME_PATTERN) &&
            !SAFE_SCHEMES.contains(scheme.lowercase(Locale.ROOT))
    }

    @JvmStatic
    fun openCustomScheme(
        context: EmbeddedBrowserActivity,
        url: String,
        schemeWhitelist: Set<String>,
    ): Boolean {
        if (!hasCustomScheme(url)) return false
        // The scheme is lowercased here, so whitelist entries must be lowercase to match.
        val scheme = url.substringBefore(':').lowercase(Locale.ROOT)
        if (scheme !in schemeWhitelist) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        return try {
            // ActivityNotFoundException means no app claims the scheme; both failure paths return
            // false.
            context.startActivitySafely(intent)
            Logger2.debug(LOG_TAG, "custom scheme opened in an installed app")
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "custom-scheme open failed: ${e.javaClass.simpleName}")
            false
        }
    }

    @JvmStatic
    fun openInstalledApp(context: Context, url: String): Boolean {
        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER exists only from API 30 (R), so older devices never
        // open apps here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Only launch when a non-browser app handles the URL.
            addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivitySafely(intent)
            Logger2.debug(LOG_TAG, "url opened in an installed app")
            true
        } catch (e: ActivityNotFoundException) {
            // Thrown when no non-browser app can handle the URL under the REQUIRE_NON_BROWSER
            // flag.
            false
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "app-open check failed: ${e.javaClass.simpleName}")
            false
        }
    }

    // Starts the activity after reporting the click to the brand-safety tracker.
    @JvmStatic
    fun Context.startActivitySafely(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // The log line is written first, even for a null intent, which is then ignored without
        // starting anything.
        if (intent == null) return
        // The click is reported before launch, so it is recorded even if startActivity then
        // throws.
        BrandSafetyUtils.detectAdClick(intent, "com.vungle")
        startActivity(intent)
    }

}
