/*
 * Holds an optional Context and uses it for several unrelated helpers: reading asset text, passing
 * on install-referrer results, opening Custom Tabs, choosing a MediaCodec adapter factory, wiring
 * a service graph, measuring the screen and building shortcut sequences. One of three constructors
 * sets the context, and a() returns it. Every instance method that dereferences the context with
 * !! throws if it was never set. The companion functions need no instance; two of them grow an
 * array by the same rule and pass the filled count and the array to ImmutableSequence.fromArray.
 */
package com.quarono.lib

import collections.ArraySequence
import collections.ImmutableSequence
import factories.HolderFactory
import graph.DefaultFactory
import graph.ServiceGraph
import holders.InstanceHolder
import providers.CachedProvider
import settings.DefaultSettings
import suppliers.ValueSupplier
import wiring.CompositeFactory
import wiring.CompositeProvider

import com.google.android.gms.games.internal.v2.appshortcuts.zzi
import com.google.android.gms.internal.consent_sdk.w_2
import com.google.android.gms.internal.firebase_auth_api.U2_2
import com.google.firebase.messaging.y_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2
import com.safedk.android.utils.Logger

import io.bidmachine.D0_2
import io.bidmachine.media3.common.D_2
import io.bidmachine.media3.common.o_2
import io.bidmachine.media3.exoplayer.mediacodec.f
import io.bidmachine.media3.exoplayer.mediacodec.g
import io.bidmachine.media3.exoplayer.mediacodec.s_2
import io.bidmachine.util.q_2

import java.io.IOException
import java.util.Arrays

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import androidx.browser.customtabs.CustomTabsIntent

class QuaroNoHelper : J0_2, f, ValueSupplier {

    @JvmField
    var context: Context? = null

    /**
     * The Char parameter only tells this overload apart from the others; its value is never read,
     * and the context is stored exactly as given.
     */
    constructor(context: Context?, marker: Char) {
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        // Kinds 6 and 9 store the application context, e.g. a passed Activity is replaced by its
        // Application; any other kind stores the context unchanged.
        when (kind) {
            6 -> this.context = context.applicationContext
            9 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    constructor()

    override fun a(): Any? = context

    /**
     * Reads the contents of a file from the app's assets folder.
     */
    @Throws(IOException::class)
    fun readAssetText(filename: String): String =
        context!!.assets.open(filename).bufferedReader().use { it.readText() }

    /**
     * Callback triggered when the referrer check is complete.
     * Logs the referrer, then starts the device ID retrieval process.
     */
    fun onReferrerReceived(referrer: String?) {
        Log.d("QuaroNo", "Referrer check complete. Starting getDeviceIdRetrieval process. Referrer: $referrer")
        // The stored context is passed on even when it is null.
        QuaroNo.startDeviceIdRetrievalProcess(context, referrer)
    }

    fun onReferrerError(e: Exception) {
        Log.e("QuaroNo", "Failed to get install referrer (async error). Proceeding with getDeviceIdRetrieval.", e)
        // If referrer failed, still attempt getDeviceIdRetrieval with null referrer
        QuaroNo.startDeviceIdRetrievalProcess(context, null)
    }

    fun launchCustomTab(urlString: String): Boolean {
        val context = this.context
        return try {
            // Adding FLAG_ACTIVITY_NEW_TASK lets the launch succeed when the stored context is not
            // an Activity.
            val intent = CustomTabsIntent.Builder()
                .setUrlBarHidingEnabled(true)
                .build()

            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            launchCustomTabUrl(intent, context, Uri.parse(urlString))

            // Any exception, including the NullPointerException from a null context inside
            // launchCustomTabUrl, is logged and reported as false.
            true
        } catch (e: Exception) {
            MolocoLogger.error("Xenoss", "tryStartCustomTabs exception", e)
            false
        }
    }

    @Throws(IOException::class)
    override fun i(configuration: w_2): g {
        // The asynchronous adapter is chosen at level 31 or above, or at 28 to 30 with a non-null
        // context and the TV-screen feature; e.g. level 29 without the feature, or anything below
        // 23, uses the default factory.
        if (io.bidmachine.media3.common.util.s_2.a_5 >= 23
            && (io.bidmachine.media3.common.util.s_2.a_5 >= 31
                    || (context != null
                    && io.bidmachine.media3.common.util.s_2.a_5 >= 28
                    && context!!.packageManager
                        .hasSystemFeature("com.amazon.hardware.tv_screen")))
        ) {
            // The track type comes from field n of the configuration's format and is used both in
            // the log line and for the two b_2 arguments.
            val trackType = D_2.i((configuration.d_3 as o_2).n)
            io.bidmachine.media3.common.util.a_2.s(
                "DMCodecAdapterFactory",
                ("Creating an asynchronous MediaCodec adapter for track type "
                        + io.bidmachine.media3.common.util.s_2.D(trackType))
            )
            return U2_2(
                18,
                androidx.media3.exoplayer.mediacodec.b_2(trackType, 4),
                androidx.media3.exoplayer.mediacodec.b_2(trackType, 5)
            )
                .i(configuration)
        }
        return com.explorestack.protobuf.adcom.e().i(configuration)
    }

    fun createServiceGraph(): ServiceGraph {
        val context = this.context
        // check throws IllegalStateException naming the Context class before any graph node is
        // created.
        check(context != null) { Context::class.java.canonicalName + " must be set" }
        val serviceGraph = ServiceGraph()
        // Order matters here, because later steps read serviceGraph fields (contextFactory,
        // directFactory, baseProvider, contextProvider) that earlier steps assign.
        serviceGraph.baseProvider = CachedProvider.of(DefaultFactory.INSTANCE)
        val contextFactory = InstanceHolder(context, 3)
        serviceGraph.contextFactory = contextFactory
        val contextSource = HolderFactory(contextFactory, 0)
        serviceGraph.contextProvider = CachedProvider.of(q_2(6, contextFactory, contextSource))
        val holder = serviceGraph.contextFactory
        serviceGraph.directFactory = HolderFactory(holder, 2)
        val secondaryProvider = CachedProvider.of(HolderFactory(holder, 1))
        val directFactory = serviceGraph.directFactory
        // This single cachedProvider instance is passed into several argument slots of the
        // composite nodes below.
        val cachedProvider = CachedProvider.of(s_2(20, directFactory, secondaryProvider))
        serviceGraph.cachedProvider = cachedProvider
        val settings = DefaultSettings()
        val contextHolder = serviceGraph.contextFactory
        val networkProvider = io.bidmachine.util.network.a_2(9, contextHolder, cachedProvider, settings)
        val baseProvider = serviceGraph.baseProvider
        val contextProvider = serviceGraph.contextProvider
        val compositeFactory =
            CompositeFactory(baseProvider, contextProvider, networkProvider, cachedProvider, cachedProvider, 19)
        val compositeProvider = CompositeProvider(
            contextHolder,
            contextProvider,
            cachedProvider,
            networkProvider,
            baseProvider,
            cachedProvider,
            cachedProvider,
            12
        )
        val dispatcher = y_2(baseProvider, cachedProvider, networkProvider, cachedProvider, 22)
        // rootProvider is assigned last, combining the composite factory, the composite provider
        // and the y_2 node built from the earlier pieces.
        serviceGraph.rootProvider =
            CachedProvider.of(io.bidmachine.util.network.a_2(5, compositeFactory, compositeProvider, dispatcher))
        return serviceGraph
    }

    fun getScreenInfo(): com.moloco.sdk.common_adapter_internal.a_2 {
        // Throws NullPointerException when no context is set, while a missing WindowManager
        // returns an all-zero result instead.
        val context = this.context!!
        val windowManager = context.getSystemService(WindowManager::class.java)
            ?: return com.moloco.sdk.common_adapter_internal.a_2(0f, 0, 0, 0f, 0f, 0)

        val displayMetrics: DisplayMetrics
        // From API 30 the size comes from the bounds of the current window and the density from
        // resources; older levels fill everything from getRealMetrics on the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayMetrics = DisplayMetrics()
            displayMetrics.density = context.resources.displayMetrics.density
            displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            displayMetrics.widthPixels = windowManager.currentWindowMetrics.bounds.width()
            displayMetrics.heightPixels = windowManager.currentWindowMetrics.bounds.height()
        } else {
            displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        }

        val widthPx = displayMetrics.widthPixels
        val heightPx = displayMetrics.heightPixels
        val density = displayMetrics.density
        val ppi = displayMetrics.densityDpi

        // Width and height are returned both in pixels and divided by density; e.g. 1080 px at
        // density 2.625 gives about 411.4.
        return com.moloco.sdk.common_adapter_internal.a_2(
            widthPx / density,
            widthPx,
            heightPx,
            heightPx / density,
            density,
            ppi
        )
    }

    companion object {
        @JvmStatic
        fun collectShortcutIds(shortcuts: ArraySequence<*>): ArraySequence<*> {
            // Starts with room for four elements; i counts the ids stored so far and is the count
            // handed to fromArray.
            var elements = arrayOfNulls<Any>(4)
            var i = 0

            for (index in 0 until shortcuts.length) {
                val shortcutId = (shortcuts.get(index) as zzi).b
                // Entries whose id is null are skipped, so the result can be shorter than the
                // input.
                if (shortcutId != null) {
                    val capacity = elements.size
                    val next = i + 1
                    // Grow the backing array when it is full
                    val newCapacity = D0_2.t(capacity, next)
                    if (newCapacity > capacity) {
                        elements = Arrays.copyOf(elements, newCapacity)
                    }
                    elements[i] = shortcutId
                    i = next
                }
            }

            return ImmutableSequence.fromArray(i, elements)
        }

        @JvmStatic
        fun buildPlayGamesShortcuts(list: List<ShortcutInfo>): ArraySequence<*> {
            var elements = arrayOfNulls<Any>(4)
            var i = 0

            for (info in list) {
                // Only mutable shortcuts whose id starts with PLAY_GAMES_SERVICES_ are kept; an
                // immutable one with such an id is dropped.
                if (!info.isImmutable && info.id.startsWith("PLAY_GAMES_SERVICES_")) {
                    val shortcutId = info.id
                    val extras = info.extras
                    val isPinned = info.isPinned
                    val isEnabled = info.isEnabled

                    val shortcut = zzi(shortcutId, extras, isPinned, isEnabled)
                    val capacity = elements.size
                    val next = i + 1
                    // Grow the backing array when it is full
                    val newCapacity = D0_2.t(capacity, next)
                    if (newCapacity > capacity) {
                        elements = Arrays.copyOf(elements, newCapacity)
                    }
                    elements[i] = shortcut
                    i = next
                }
            }

            return ImmutableSequence.fromArray(i, elements)
        }

        @JvmStatic
        fun launchCustomTabUrl(customTabsIntent: CustomTabsIntent, context: Context?, uri: Uri?) {
            // This line is logged on every call, including calls that return early because the uri
            // is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V")
            if (uri == null) return
            // A null context throws NullPointerException here; launchCustomTab catches it.
            customTabsIntent.launchUrl(context!!, uri)
        }
    }
}
