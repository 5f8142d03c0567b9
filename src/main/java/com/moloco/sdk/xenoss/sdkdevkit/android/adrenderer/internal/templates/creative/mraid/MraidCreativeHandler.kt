/*
 * Routes callbacks from several SDK parts to whatever object `target` holds, and `kind` picks the
 * branch wherever one method serves two roles. MRAID view events are logged and passed to the
 * listener of the `p_2` interstitial. Ad view events go to the `AdView` external listener. Network
 * config calls read or copy the config's params and mediation lists. An auction response is either
 * handed to an `AdRequest` or run through a session that may cache it in the shared `p0_2`
 * response pool before finishing the session. Each method casts `target` without checking it, so
 * an instance must only get the calls that match how it was built, or a ClassCastException
 * follows.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import W3.B0_2
import android.graphics.Rect
import android.media.AudioAttributes
import android.util.Base64
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.ads.ER
import com.google.android.gms.internal.measurement.o6_2
import com.google.android.gms.tasks.OnSuccessListener
import f7.j
import f7.s_2
import io.bidmachine.AdListener
import io.bidmachine.AdObjectImpl
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdView
import io.bidmachine.AdsFormat
import io.bidmachine.IAd
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.ViewAd
import io.bidmachine.d0
import io.bidmachine.g
import io.bidmachine.iab.b_2
import io.bidmachine.iab.mraid.A_2
import io.bidmachine.iab.mraid.J_2
import io.bidmachine.iab.mraid.M
import io.bidmachine.iab.mraid.p_2
import io.bidmachine.iab.mraid.u_2
import io.bidmachine.iab.mraid.z_2
import io.bidmachine.iab.utils.o_2
import io.bidmachine.iab.vast.i
import io.bidmachine.p0_2
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import io.bidmachine.rendering.model.U
import io.bidmachine.unified.h
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor

// One class serves several roles; `kind` tells which one and `target` holds the object it works on.
class MraidCreativeHandler :
    d3.a_2,
    io.bidmachine.util.viewabilityhandler.c_2,
    AdListener,
    InstallReferrerStateListener,
    NetworkInitializationCallback,
    NetworkConfigParams,
    io.bidmachine.util.network.c_2,
    OnSuccessListener<Any?>,
    A_2,
    J_2
{
    // Set once per instance. Only `onSuccess` (13 vs. other), `onRequestSuccess` and
    // `onRequestFail` (8 vs. other) branch on it after construction.
    @JvmField
    val kind: Int

    // Never null-checked before a cast. A kind 27 instance built by the Int constructor leaves it
    // null, so any method cast on it throws.
    @JvmField
    var target: Any? = null

    // General form: the caller supplies both the role number and the object it works on.
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // Only the helper is kept; the second argument is accepted and dropped. `buildMraidHtml` reads
    // its assets through the helper.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        browser: com.quarono.lib.QuaroNoHelper,
        q: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.q_2
    ) {
        kind = 2
        target = browser
    }

    // Used for VAST results: `onVastRequestResult` casts this callback on to `F1.c_2`.
    constructor(callback: h) {
        kind = 15
        target = callback
    }

    // Builds the target from the kind alone. 4 makes the descriptor map read by `getCached`, 21 an
    // `M`, 26 the `ER` used by `onEvent`, and 27 nothing. Any other value, for example 3, stores
    // `Dispatchers.IO`.
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> target = ConcurrentHashMap<SerialDescriptor, Map<Any, Any?>>(16)
            21 -> target = M()
            26 -> target = ER(1)
            27 -> {
            }
            else -> target = Dispatchers.IO
        }
    }

    // Converts the media3 attributes into a platform AudioAttributes: the content type is copied,
    // flags are 0 and usage is 1. Only the built object is stored.
    constructor(audioAttributes: io.bidmachine.media3.common.d) {
        kind = 25
        val builder = AudioAttributes.Builder().setContentType(audioAttributes.a).setFlags(0).setUsage(1)
        val sdkInt = io.bidmachine.media3.common.util.s_2.a_5
        // The extra builder setters exist only from API 29 and 32 on, so each is applied only when
        // the running SDK level is high enough.
        if (sdkInt >= 29) {
            com.applovin.shadow.okhttp3.internal.platform.a_2.m(builder)
        }
        if (sdkInt >= 32) {
            androidx.core.view.accessibility.b_2.e(builder)
        }
        target = builder.build()
    }

    // Wraps the stream in a UTF-8 reader. `release` later returns that reader's buffer array to a
    // shared pool.
    constructor(stream: InputStream) {
        kind = 5
        target = j(stream, Charsets.UTF_8)
    }

    // Sets the shown flag `b` before the listener runs, so the listener already sees the shown
    // state. If no listener `f` is set, only the flag changes.
    override fun d(view: z_2?) {
        val args = arrayOf<Any?>()
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onShown"))
        val interstitial = target as p_2
        interstitial.b.set(true)
        val value = interstitial.f
        value?.p(interstitial)
    }

    // Passes the URL data and the click callback through unchanged.
    override fun k(view: z_2?, data: String?, clickCallback: o_2?) {
        val args = arrayOf<Any?>(data)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onOpenBrowser (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.f(interstitial, data, clickCallback)
    }

    // The error is logged and passed on; no interstitial flags change here.
    override fun o(view: z_2?, error: b_2?) {
        val args = arrayOf<Any?>(error)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onExpired (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.j(interstitial, error)
    }

    // A missing key gives null. A value that is not a String fails the cast.
    override fun getFromNetworkParams(key: String?): String? {
        return (target as NetworkConfig).networkParams.get(key) as String?
    }

    override fun b(view: z_2?) {
    }

    // No keys gives null rather than an empty map. Otherwise the result matches
    // `buildMediationConfigs` for the same keys.
    override fun obtainNetworkMediationConfigs(vararg keys: String): Map<String, List<Map<String, Any>>>? {
        return if (keys.isNotEmpty()) {
            buildMediationConfigs(keys.asList())
        } else {
            null
        }
    }

    // The ad is only type-checked. Listeners always receive the owning AdView, and the event is
    // dropped when no external listener is set.
    override fun onAdExpired(ad: IAd?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdExpired(adView)
    }

    override fun onAdImpression(ad: IAd?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdImpression(adView)
    }

    // The video data string is passed to the listener as is.
    override fun e(view: z_2?, data: String?) {
        val args = arrayOf<Any?>(data)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onPlayVideo (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.H(interstitial, data)
    }

    // The sheet's toString() is logged, but the object itself goes to the listener.
    override fun l(view: z_2?, privacySheet: U) {
        val args = arrayOf<Any?>(privacySheet.toString())
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onOpenPrivacySheet (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.i(interstitial, privacySheet)
    }

    // The error object is passed through untouched.
    override fun onAdLoadFailed(ad: IAd?, adObjectError: io.bidmachine.utils.a_2?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdLoadFailed(adView, adObjectError)
    }

    // The flag goes straight to the unified ad of the `AdObjectImpl` target.
    override fun a(value: Boolean) {
        (target as AdObjectImpl).getUnifiedAd().e(value)
    }

    // Marks the interstitial as not loaded (`g` false) and sets `i`, then reports through
    // `c(error)` instead of calling the listener directly as `f` does.
    override fun r(view: z_2?, error: b_2?) {
        val args = arrayOf<Any?>(error)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onShowFailed (%s)"))
        val interstitial = target as p_2
        p_2.b(interstitial)
        interstitial.g = false
        interstitial.i = true
        interstitial.c(error)
    }

    // `g` is set true before the listener runs, so code in the listener sees the interstitial as
    // loaded.
    override fun m(view: z_2?) {
        val args = arrayOf<Any?>()
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onLoaded"))
        val interstitial = target as p_2
        interstitial.g = true
        val value = interstitial.f
        value?.l(interstitial)
    }

    // Shares its log text with `q`, but calls the listener's `n`, while `q` calls `u`.
    override fun w(view: z_2?, data: String?, calendarEvent: o_2?) {
        val args = arrayOf<Any?>(data)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onCalendarEvent (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.n(interstitial, data, calendarEvent)
    }

    // `h` is set before the listener is called, so `v` fires at most once per interstitial even if
    // close is reported again. When `j` is set, `d()` follows the notification.
    override fun t(view: z_2?) {
        val args = arrayOf<Any?>()
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onClose"))
        val interstitial = target as p_2
        interstitial.c.set(true)
        p_2.b(interstitial)
        if (!interstitial.h) {
            interstitial.h = true
            val value = interstitial.f
            value?.v(interstitial)
            if (interstitial.j) {
                interstitial.d()
            }
        }
    }

    // A disconnect needs no handling here.
    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onAdClicked(ad: IAd?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdClicked(adView)
    }

    // Returns the removed value, or null when the key was absent. The map is changed in place.
    override fun removeFromNetworkParams(key: String?): String? {
        return (target as NetworkConfig).networkParams.remove(key) as String?
    }

    // The branch on `kind` chooses the meaning of `result`. Kind 13 expects a rendering
    // permission; any other kind expects app set ID info.
    override fun onSuccess(result: Any?) {
        when (kind) {
            13 -> {
                // A null permission, response or bucket list, or any throwable while reading them,
                // ends up as a null list. The event callback is always invoked, so listeners learn
                // of failures too.
                val permission = result as RenderingTaskPermission?
                val list = if (permission != null) {
                    try {
                        val response = permission.getResponse()
                        if (response != null) {
                            val taskBucketsList = response.getTaskBucketsList()
                            if (taskBucketsList != null) {
                                o7.a_2.h(taskBucketsList)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } catch (ignored: Throwable) {
                        null
                    }
                } else {
                    null
                }
                (target as io.bidmachine.rendering.internal.event.b_2).invoke(list)
            }
            else -> {
                // The ID is stored only when the scope equals 2. Other scopes leave `b` unchanged.
                val info = result as AppSetIdInfo
                if (info.scope == 2) {
                    (target as o6_2).b = info.id
                }
            }
        }
    }

    // A network failure invokes the same event callback with null, like a permission that carries
    // no buckets.
    override fun h(status: io.bidmachine.util.network.b_2?) {
        (target as io.bidmachine.rendering.internal.event.b_2).invoke(null)
    }

    // The work from `d0` runs on a new thread, so this callback returns at once.
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val thread = Thread(d0(this, responseCode))
        thread.start()
    }

    // Formats are turned into remote names for the lookup and mapped back afterwards. A name that
    // `byRemoteName` does not know is skipped, so the result can be an empty EnumMap. Null is
    // returned when no formats are given or no configs are found.
    override fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<Map<String, Any>>>? {
        if (formats.isNotEmpty()) {
            val arrayList = ArrayList<String>()
            for (adsFormat in formats) {
                arrayList.add(adsFormat.getRemoteName())
            }
            val buildMediationConfigs = buildMediationConfigs(arrayList)
            if (buildMediationConfigs != null) {
                val enumMap = EnumMap<AdsFormat, List<Map<String, Any>>>(AdsFormat::class.java)
                for ((key, value) in buildMediationConfigs) {
                    val adsFormat = AdsFormat.byRemoteName(key)
                    if (adsFormat == null) {
                        continue
                    }
                    enumMap.put(adsFormat, value)
                }
                return enumMap
            } else {
                return null
            }
        } else {
            return null
        }
    }

    // Inlines mraid.js into the creative and loads it in a sandboxed iframe next to the bridge script.
    @Throws(IOException::class)
    fun buildMraidHtml(html: String): String {
        // Both assets are read before any HTML is built, so a missing asset aborts with
        // IOException.
        val browser = target as com.quarono.lib.QuaroNoHelper
        val mraidJs = browser.readAssetText("mraid.js")
        val bridgeJs = browser.readAssetText("mraid-bridge.js")
        // The viewport meta and the zero-margin style go in front of the creative. Only the exact,
        // case-sensitive `<script src="mraid.js"></script>` tag is replaced; any other way of
        // referencing mraid.js stays as written.
        val finalHtml = ("""
        <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no"> 
        <style> body { margin:0; padding:0; overflow:hidden; } </style>
        """ + html).replace(
            "<script src=\"mraid.js\"></script>",
            "<script>$mraidJs</script>",
            false
        ).trimIndent()

        // The creative is UTF-8 encoded and then base64 encoded without '=' padding, so it can be
        // embedded in the data URL below.
        val base64 = Base64.encodeToString(
            finalHtml.toByteArray(Charsets.UTF_8),
            Base64.NO_PADDING
        )

        // The bridge script runs in the outer page and the creative inside the iframe. The sandbox
        // lets the creative run scripts and keep same-origin access.
        return """
            <script>$bridgeJs</script>
            <iframe id="adFrame"
                style="width:100vw; height:100vh; border:none;"
                src="data:text/html;base64,$base64"
                sandbox="allow-scripts allow-same-origin"
            >
            </iframe>
        """.trimIndent()
    }

    // A successful viewability event is reported with a null error.
    override fun c(viewabilityTrackerViewabilityEvent: io.bidmachine.util.viewabilitytracker.model.a_2?) {
        (target as AdObjectImpl).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(
            viewabilityTrackerViewabilityEvent,
            null
        )
    }

    // Tracker errors are wrapped in an `a_2` with code 108, carrying the tracker error's `a`.
    override fun g(
        viewabilityTrackerViewabilityEvent: io.bidmachine.util.viewabilitytracker.model.a_2?,
        error: io.bidmachine.util.f,
    ) {
        (target as AdObjectImpl).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(
            viewabilityTrackerViewabilityEvent,
            io.bidmachine.utils.a_2(108, error.a)
        )
    }

    // Intentionally empty callback.
    override fun i() {
    }

    // Same log text as `w`, but forwards to the listener's `u`.
    override fun q(view: z_2?, data: String?, calendarEvent: o_2?) {
        val args = arrayOf<Any?>(data)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onCalendarEvent (%s)"))
        val interstitial = target as p_2
        val value = interstitial.f
        value?.u(interstitial, data, calendarEvent)
    }

    // Code 6 calls `t()` and returns without building an error. Every other code is converted by
    // `B0_2.v` and passed to `u`.
    fun onVastRequestResult(vastRequest: i, error: b_2) {
        val code = error.a
        val callback = target as h
        if (code == 6) {
            (callback as F1.c_2).t()
            return
        }
        val adError = B0_2.v(error)
        (callback as F1.c_2).u(adError)
    }

    // Resets the same state as a show failure (`b`, `g` false, `i` true), but reports to the
    // listener's `D` directly.
    override fun f(view: z_2?, error: b_2?) {
        val args = arrayOf<Any?>(error)
        u_2.a("MraidInterstitial", io.bidmachine.iab.mraid.s_2(args, 0, "ViewListener - onLoadFailed (%s)"))
        val interstitial = target as p_2
        p_2.b(interstitial)
        interstitial.g = false
        interstitial.i = true
        val value = interstitial.f
        value?.D(interstitial, error)
    }

    // Two-level lookup: descriptor first, then key. A missing level at either step gives null.
    @Suppress("UNCHECKED_CAST")
    fun getCached(descriptor: SerialDescriptor, key: s_2): Any? {
        val map = (target as ConcurrentHashMap<SerialDescriptor, Map<Any, Any?>>).get(descriptor)
        val value = map?.get(key)
        if (value == null) {
            return null
        }
        return value
    }

    // Kind 8 hands the response to its AdRequest. Any other kind treats the target as a session,
    // and the response may be cached before that session finishes.
    fun onRequestSuccess(response: AdResponse) {
        when (kind) {
            8 -> {
                (target as AdRequest).processApiRequestSuccess(response)
                return
            }
            else -> {
                val session = target as C4.q0_2
                // The response is not used once the session is finished or its owner is gone
                val released = (session.i as AtomicBoolean).get() ||
                    (session.h as AtomicBoolean).get() ||
                    (session.g as WeakReference<*>).get() == null
                // A released response enters the cache as Idle, so it can be evicted. A live one
                // is Busy while it is in use.
                response.setStatus(if (released) io.bidmachine.q0_2.Idle else io.bidmachine.q0_2.Busy)
                val manager = p0_2.a()
                // Only cacheable responses reach the pool; all others go straight to the release
                // or delivery step below.
                if (response.canCache()) {
                    io.bidmachine.core.a_2.b("AdResponseManager", io.bidmachine.c_2(18, response))
                    // The scan, the eviction and the insert all happen under the manager's lock,
                    // so concurrent responses cannot overfill the pool.
                    synchronized(manager.a) {
                        val parameters = response.getAdRequestParameters()
                        val cached = manager.b
                        val size = cached.size
                        var candidate: AdResponse? = null
                        var cheapestIdle: AdResponse? = null
                        var busyCount = 0
                        var matchedCount = 0
                        // Counts the cached responses whose request parameters match. Among those
                        // it keeps the cheapest Idle one (equal prices keep the earlier entry) and
                        // the first Busy one in list order, and it counts the Busy ones.
                        for (index in 0 until size) {
                            val cachedResponse = cached.get(index) as AdResponse
                            if (!parameters.isParametersMatched(cachedResponse.getAdRequestParameters())) {
                                continue
                            }
                            matchedCount++
                            if (cachedResponse.getStatus() == io.bidmachine.q0_2.Idle) {
                                if (cheapestIdle == null || cheapestIdle.getPrice() > cachedResponse.getPrice()) {
                                    cheapestIdle = cachedResponse
                                }
                                continue
                            }
                            if (cachedResponse.getStatus() == io.bidmachine.q0_2.Busy) {
                                busyCount++
                                if (candidate == null) {
                                    candidate = cachedResponse
                                }
                            }
                        }
                        // Picks the eviction candidate. If a new Busy response would reach the
                        // retain limit (2 when not configured), the first Busy entry is demoted to
                        // Idle and competes with the cheapest Idle on price. Otherwise only an
                        // Idle entry can be evicted.
                        if (response.getStatus() == io.bidmachine.q0_2.Busy && candidate != null) {
                            val retainControl =
                                p0_2.d.get(parameters.getAdsType().getName()) as AdCachePlacementControl?
                            val maxRetainCount = retainControl?.getMaxRetainCount() ?: 0
                            // Too many busy responses: the oldest busy one turns idle and may be evicted
                            if (busyCount >= (if (maxRetainCount <= 0) 2 else maxRetainCount)) {
                                candidate.setStatus(io.bidmachine.q0_2.Idle)
                                // The cheaper of the two is evicted, and equal prices favour the
                                // Idle one. Example: demoted price 1.5 and idle price 1.0 evicts
                                // the idle entry. The demoted entry stays Idle either way.
                                if (cheapestIdle != null && !(cheapestIdle.getPrice() > candidate.getPrice())) {
                                    candidate = cheapestIdle
                                }
                            } else {
                                candidate = cheapestIdle
                            }
                        } else {
                            candidate = cheapestIdle
                        }
                        val sizeControl =
                            p0_2.d.get(parameters.getAdsType().getName()) as AdCachePlacementControl?
                        val maxCacheSize = sizeControl?.getMaxCacheSize() ?: 0
                        // A full cache only takes the response if it pays at least as much as the evicted one
                        if (matchedCount >= (if (maxCacheSize <= 0) 8 else maxCacheSize)) {
                            if (candidate != null && response.getPrice() >= candidate.getPrice()) {
                                // The evicted response is told it expired before it leaves the
                                // list.
                                candidate.notifyExpired(true)
                                manager.b.remove(candidate)
                                manager.b.add(response)
                            }
                        } else {
                            manager.b.add(response)
                        }
                    }
                }
                // A released session still gets its response cached (if allowed), but it is
                // released here instead of being delivered.
                if (released) {
                    response.release()
                } else {
                    ((target as C4.q0_2).f as NetworkAdUnitManager)
                        .notifyNetworkAuctionResult(response.getWinnerNetworkAdUnit())
                    val currentSession = target as C4.q0_2
                    val listener = currentSession.o()
                    if (listener != null) {
                        val pending = listener as g
                        val request = pending.c
                        request.setAuctionUrl(pending.a)
                        request.processApiRequestSuccess(response)
                    } else {
                        // Without a waiting request the response is made Idle, so a later cache
                        // pass can evict it.
                        response.setStatus(io.bidmachine.q0_2.Idle)
                    }
                    // Runs on both branches above for a live session, after delivery.
                    currentSession.n()
                }
                return
            }
        }
    }

    // Returns the reader's buffer array to the shared pool `f7.e.c`. The array is added only when
    // its length plus the pool's counter stays below `f7.d.a`, and the counter then grows by half
    // the length. Example: counter 0 and an 8192-length array leave the counter at 4096.
    fun release() {
        val reader = target as j
        val pool = f7.e.c
        val array = reader.c.array()
        synchronized(pool) {
            val total = pool.b
            if (array.size + total < f7.d.a) {
                pool.b = total + array.size / 2
                pool.a.addLast(array)
            }
        }
    }

    // Returns a copy, so callers can change it without touching the config.
    override fun obtainNetworkParams(): Map<String, String>? {
        return HashMap((target as NetworkConfig).networkParams)
    }

    // Notifies the listener first, then starts showing the view at once.
    override fun onAdLoaded(ad: IAd?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdLoaded(adView)
        adView.performShow()
    }

    // The error object is passed through untouched.
    override fun onAdShowFailed(ad: IAd?, adObjectError: io.bidmachine.utils.a_2?) {
        ad as ViewAd?
        val adView = target as AdView
        adView.externalListener?.onAdShowFailed(adView, adObjectError)
    }

    // Both flags are cleared before the callbacks run, so a callback sees the adapter as neither
    // initialized nor initializing. Clearing the set afterwards keeps callbacks added later from
    // getting this result.
    override fun onFail(message: String?) {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
        }
        adapter.initializeCallbackSet.clear()
    }

    // Marks the adapter initialized before notifying, then empties the callback set the same way
    // as `onFail`.
    override fun onSuccess() {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    // For each key the raw config list is read, and every non-null entry is prepared as a typed
    // config. Entries that are null, or that preparation turns into null, are dropped. A key with
    // no surviving config is left out, and if no key yields any config the result is null, not an
    // empty map.
    @Suppress("UNCHECKED_CAST")
    fun buildMediationConfigs(list: List<String>): HashMap<String, List<Map<String, Any>>>? {
        var map: HashMap<String, List<Map<String, Any>>>? = null
        for (key in list) {
            val config = target as NetworkConfig
            val configs = config.typedMediationConfigs.get(key) as List<Any?>?
            var prepared: ArrayList<Map<String, Any>>? = null
            if (configs != null) {
                for (index in 0 until configs.size) {
                    val rawConfig = configs.get(index) as Map<String, Any>?
                    val typedConfig = if (rawConfig != null) {
                        config.prepareTypedMediationConfig(rawConfig) as Map<String, Any>?
                    } else {
                        null
                    }
                    if (typedConfig != null) {
                        if (prepared == null) {
                            prepared = ArrayList()
                        }
                        prepared.add(typedConfig)
                    }
                }
            }
            if (prepared != null) {
                if (map == null) {
                    map = HashMap()
                }
                map.put(key, prepared)
            }
        }
        return map
    }

    // Pushes the screen geometry into the bridge as one script. Example: a Rect of
    // (0,100,1080,1920) gives position "0,100,1080,1820" and size "1080,1820". The size-change
    // event uses the current position's width and height.
    fun updateScreenMetrics(screenMetrics: com.google.android.gms.internal.consent_sdk.c_2) {
        val screenSize = formatSize(screenMetrics.e as Rect)
        val maxSize = formatSize(screenMetrics.g_3 as Rect)
        val currentPosition = screenMetrics.i_2 as Rect
        evaluateScript(
            "\n                mraidbridge.setScreenSize(" + screenSize +
                ");\n                mraidbridge.setMaxSize(" + maxSize +
                ");\n                mraidbridge.setCurrentPosition(" + formatRect(currentPosition) +
                ");\n                mraidbridge.setDefaultPosition(" + formatRect(screenMetrics.k as Rect) +
                ");\n                mraidbridge.notifySizeChangeEvent(" + formatSize(currentPosition) +
                ");\n            "
        )
    }

    // Kind 8 hands the error to its AdRequest. Otherwise, unlike success, there is no released
    // check: the auction is reported with no winner and cleared, and any pending request is
    // failed.
    fun onRequestFail(error: io.bidmachine.utils.a_2?) {
        when (kind) {
            8 -> {
                (target as AdRequest).processApiRequestFail(error)
                return
            }
            else -> {
                val session = target as C4.q0_2
                (session.f as NetworkAdUnitManager).notifyNetworkAuctionResult(null)
                (session.f as NetworkAdUnitManager).notifyNetworkClearAuction()
                val listener = session.o()
                if (listener != null) {
                    val pending = listener as g
                    pending.c.processApiRequestLoadedFail(pending.b, error)
                }
                // Runs whether or not a request was pending.
                session.n()
                return
            }
        }
    }

    // Only enabled events reach the tracker; a disabled one is ignored.
    fun onEvent(code: Int, enabled: Boolean) {
        val tracker = target as ER
        if (enabled) {
            tracker.a(code)
            return
        }
    }

    // Each call launches on a new Main-dispatcher scope and returns before the script has run.
    @Suppress("UNCHECKED_CAST")
    fun evaluateScript(script: String) {
        CoroutineScope(Dispatchers.Main).launch(
            block = ScriptEvaluationBlock(this, script, null) as suspend CoroutineScope.() -> Unit
        )
    }

    // An IOException while encoding is swallowed, and whatever the writer holds so far is
    // returned, possibly an empty string.
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = target as i4.d
            val context = i4.e(writer, config.a, config.b, config.c, config.d)
            context.h(value)
            context.j()
            context.b.flush()
        } catch (ignored: IOException) {
        }
        return writer.toString()
    }

    companion object {
        /**
         * Comma-separated left, top, width, height, the form the bridge position setters receive.
         */
        @JvmStatic
        fun formatRect(rect: Rect): String {
            return "${rect.left},${rect.top},${rect.width()},${rect.height()}"
        }

        /**
         * Comma-separated width and height only; the offset is ignored.
         */
        @JvmStatic
        fun formatSize(rect: Rect): String {
            return "${rect.width()},${rect.height()}"
        }
    }
}
