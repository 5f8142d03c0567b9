/*
 * Converts or configures a single argument according to an integer fixed at construction. No value
 * is captured, so the result depends only on the argument and the kind. Several branches move map
 * entries and keys between WrappedKey and String form. Others look up a serializer for a KClass,
 * or fill web client, request header and JSON settings objects. Two branches assemble crash-report
 * delivery objects from a Context, each building its store and repository the same way before
 * pairing them with a different sender.
 */
package app.lambdas

import android.content.Context
import android.net.Uri

import com.chartboost.sdk.internal.clickthrough.b_2
import com.chartboost.sdk.internal.interruption.InterruptionController
import com.google.gson.internal.h
import com.inmobi.media.b8
import com.inmobi.media.rn
import com.inmobi.media.u10
import com.inmobi.media.un
import com.inmobi.media.z20
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.ironsource.Bb
import com.ironsource.Ce
import com.ironsource.Ld
import com.ironsource.Sa
import com.ironsource.T0_2
import com.ironsource.c3_2
import com.ironsource.c4_2
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper
import com.ironsource.t_2
import com.ironsource.x1_2
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb

import java.lang.ref.WeakReference

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.I0_2
import kotlinx.serialization.internal.x0

import org.json.JSONObject

import callbacks.ConfigLambda
import callbacks.ContextLambda
import headers.HeaderNames
import headers.RequestHeaders
import jsonconfig.JsonSettings
import keymaps.KeyEntry
import keymaps.WrappedKey
import keys.KeyFactory
import plugins.ClientFeature
import plugins.ClientPlugin
import reporting.CrashNetworkSettings
import serializers.InterfaceSerializer
import storage.CrashReportStore
import webclient.WebClient
import webclient.WebClientConfig

/**
 * Single-argument callback whose result depends only on the argument and on [kind].
 */
class MappingLambda(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Kinds 0 through 28 have dedicated branches, and every other value is treated as the JSON
     * settings case.
     */
    override fun invoke(a: Any?): Any? = when (kind) {
        0 -> u10.a(a as String)
        1 -> un.a(a as rn)
        2 -> com.inmobi.media.x_2.a(a as b8)
        3 -> z20.a(a as String)
        // Kinds 4 and 5 are inverses: 4 unwraps a WrappedKey key to its content, and 5 wraps a
        // String key. Entry values are passed through unchanged in both.
        4 -> {
            val entry = a as Map.Entry<*, *>
            KeyEntry((entry.key as WrappedKey).content, entry.value)
        }
        5 -> {
            val entry = a as Map.Entry<*, *>
            KeyEntry(KeyFactory.wrap(entry.key as String), entry.value)
        }
        6 -> (a as WrappedKey).content
        7 -> KeyFactory.wrap(a as String)
        // Kind 8 returns the lookup result directly. Kind 9 passes a found serializer to h.u and
        // returns null when nothing was found.
        8 -> serializerOrNull(a as KClass<*>)
        9 -> serializerOrNull(a as KClass<*>)?.let { h.u(it) }
        10 -> b_2.a(a as Uri)
        11 -> b_2.c(a as Uri)
        12 -> b_2.b(a as Uri)
        13 -> TimeoutConfigurations.a(a as JSONObject)
        14 -> InterruptionController.b.a(a as WeakReference<*>)
        15 -> InterruptionController.c.a(a as WeakReference<*>)
        16 -> Bb.b(a as Map.Entry<*, *>)
        17 -> Ce.e(a as StackTraceElement)
        18 -> Ld.b(a as T0_2)
        19 -> Sa.b(a as Sa)
        20 -> c3_2.b(a as JSONObject)
        21 -> c4_2.c(a as AdapterBaseWrapper)
        22 -> t_2.d(a as JSONObject)
        23 -> t_2.c(a as JSONObject)
        24 -> x1_2.d(a as Runnable)
        // Both plugins are installed with the same ConfigLambda kind.
        25 -> {
            val config = a as WebClientConfig
            config.install(ClientPlugin.key, ConfigLambda(6))
            config.install(ClientFeature.key, ConfigLambda(6))
            Unit
        }
        26 -> {
            val builder = a as RequestHeaders
            // The header names are read and the result discarded before the gzip Content-Encoding
            // header is added.
            HeaderNames.names
            builder.append("Content-Encoding", "gzip")
            Unit
        }
        // Builds the crash-report repository from the context's database, resolves the web client
        // and the endpoint, then wires them together with the network check and outcome recorder
        // into the delivery object, which is returned.
        27 -> {
            val context = a as Context
            val crashReports = CrashReportDb.a.a(context).b()
            val store = CrashReportStore(crashReports)
            val storeScope = com.moloco.sdk.service_locator.f.c
            val repository = com.moloco.sdk.internal.error.crash.data.b_2(store, storeScope)
            // Initializes the service locator once if the first lookup fails.
            val client = runCatching { com.moloco.sdk.service_locator.l_2.a() }.getOrElse {
                io.bidmachine.media3.common.audio.b_2.b(context.applicationContext)
                // This retry runs outside runCatching, so a second failure propagates to the
                // caller.
                com.moloco.sdk.service_locator.l_2.a()
            } as WebClient
            // The endpoint is null when no current CrashNetworkSettings exist.
            val endpoint = CrashNetworkSettings.current()?.b
            val uploader = com.google.firebase.messaging.y_2(client, endpoint)
            val contextCallback = ContextLambda(context, 4)
            val networkChecker = com.moloco.sdk.internal.services.K_2(context)
            // Passed as a bound function reference, so network availability is checked each time
            // it is called rather than once here.
            val isNetworkAvailable = networkChecker::isNetworkAvailable
            val deliveryScope = com.moloco.sdk.service_locator.f.c
            val recorder = com.moloco.sdk.acm.recorder.a_2.b()
            val outcomeRecorder = com.moloco.sdk.internal.error.crash.c_2(recorder)
            com.moloco.sdk.internal.error.crash.delivery.q_2(
                repository,
                uploader,
                contextCallback,
                isNetworkAvailable,
                deliveryScope,
                outcomeRecorder::recordReportOutcome,
            )
        }
        // Builds the same repository as kind 27, but pairs it with a persistent transport created
        // from the context instead of a web client.
        28 -> {
            val context = a as Context
            val transport = com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.m_2(context)
            val crashReports = CrashReportDb.a.a(context).b()
            val store = CrashReportStore(crashReports)
            val storeScope = com.moloco.sdk.service_locator.f.c
            val repository = com.moloco.sdk.internal.error.crash.data.b_2(store, storeScope)
            com.moloco.sdk.internal.error.crash.delivery.g(transport, repository)
        }
        else -> {
            // Sets three settings flags and returns Unit. Other fields of the settings object are
            // left untouched.
            val settings = a as JsonSettings
            settings.ignoreUnknownKeys = true
            settings.explicitNulls = false
            settings.encodeDefaults = true
            Unit
        }
    }

    private companion object {
        /**
         * Tries the compiled serializer first, then a built-in one. If neither exists, an
         * interface gets an InterfaceSerializer, and any other class gets null.
         */
        fun serializerOrNull(kc: KClass<*>): KSerializer<*>? =
            x0.compiledSerializerImpl(kc)
                ?: I0_2.builtinSerializerOrNull(kc)
                ?: if (x0.isInterface(kc)) InterfaceSerializer(kc) else null
    }
}
