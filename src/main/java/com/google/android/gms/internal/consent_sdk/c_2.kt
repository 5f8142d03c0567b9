/*
 * Backs several unrelated components with one class. Each constructor stores a variant code in b
 * and fills the untyped fields c through k with that component's collaborators, and each method
 * casts those fields back to the types its own constructor stored. Variant 1 serves cached
 * settings through a(), b() and h(). Variant 6 keeps an encrypted bid token: c() asks f() whether
 * to rebuild and calls d() to build it. Variant 8 wires a script bridge in g(), variant 10 stops
 * viewability checking in j(), and variants 4 and 5 serialize request JSON in zza(). A method
 * called on an instance built by a different constructor finds fields of other types or null, so
 * each instance belongs to its own variant's methods.
 */
package com.google.android.gms.internal.consent_sdk

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zzs
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.Ba
import com.google.android.gms.internal.ads.E7
import com.google.android.gms.internal.ads.Ea
import com.google.android.gms.internal.ads.FQ
import com.google.android.gms.internal.ads.Ju
import com.google.android.gms.internal.ads.Pu
import com.google.android.gms.internal.ads.cv
import com.google.android.gms.internal.ads.ej
import com.google.android.gms.internal.ads.fH
import com.google.android.gms.internal.ads.hr
import com.google.android.gms.internal.ads.lv
import com.google.android.gms.internal.ads.pv
import com.google.android.gms.internal.ads.xQ
import com.google.android.gms.internal.firebase_auth_api.M4
import com.google.android.gms.internal.firebase_auth_api.p2_2
import com.google.android.gms.internal.firebase_auth_api.s0
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import com.google.protobuf.AbstractMessageLite
import com.google.protobuf.ByteString
import com.moloco.sdk.internal.MolocoLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Arrays
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class c_2 : SettingsProvider, com.google.android.gms.internal.firebase_auth_api.K_2 {

    /**
     * Variant code chosen by the constructor: 0 for the Application graph, 1 for settings, 3, 4,
     * 5, 6 for the bid token, 7, 8, 9 and 10 for the other constructors, or any value passed to
     * the Int constructor. zza() branches on it: 4 builds the profile request, and every other
     * value builds the phone request.
     */
    @JvmField
    val b: Int

    /**
     * Like every field below, its type depends on b, for example the Context for variant 1, the
     * "phone" string for variant 5 and this instance itself for variant 0.
     */
    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    @JvmField
    var i_2: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var f_2: Any? = null

    @JvmField
    var g_3: Any? = null

    @JvmField
    var h_2: Any? = null

    @JvmField
    var k: Any? = null

    /**
     * Variant 0. Builds the provider graph once, in dependency order: each value is created before
     * the later values that take it as an argument, so moving a line above its inputs breaks
     * construction. Each j3_2.a wrapper is created once here and shared, so the same provider
     * instances appear in several later factories. The result ends up in j, and c points back to
     * this instance.
     */
    constructor(application: Application) {
        b = 0
        c = this
        val applicationModule = G2_2(application, 8)
        d = applicationModule
        // The same f wrapper of the module is built with selectors 1, 0 and 3, giving three
        // separate providers from one application module.
        val appDependentProvider = j3_2.a(com.google.android.gms.internal.consent_sdk.f(applicationModule, 1))
        e = appDependentProvider
        val constantProvider = j3_2.a(C_2.b)
        f_2 = constantProvider
        val componentModule = G2_2(this)
        val componentScopedProvider = j3_2.a(G2_2(componentModule, 4))
        g_3 = componentScopedProvider
        val appBinding = I1_2(applicationModule, appDependentProvider, 1)
        val standaloneProvider = j3_2.a(N1(24))
        h_2 = standaloneProvider
        val appBaseProvider = j3_2.a(com.google.android.gms.internal.consent_sdk.f(applicationModule, 0))
        val appBaseBindingProvider = j3_2.a(I1_2(applicationModule, appBaseProvider, 0))
        val combinedFactory = com.google.android.gms.internal.consent_sdk.g(applicationModule, appDependentProvider, appBaseBindingProvider)
        k = combinedFactory
        val appExtraProvider = j3_2.a(com.google.android.gms.internal.consent_sdk.f(applicationModule, 3))
        val mergedProvider = j3_2.a(com.google.android.gms.internal.consent_sdk.g(constantProvider, applicationModule, appExtraProvider))
        i_2 = mergedProvider
        val aggregateFactory = com.google.firebase.messaging.y_2(standaloneProvider, combinedFactory, appDependentProvider, mergedProvider, 7)
        val adsFactory = ej(
            applicationModule, constantProvider, appDependentProvider, componentScopedProvider, appBinding,
            aggregateFactory, standaloneProvider, mergedProvider
        )
        // Final combined provider, built from the app-dependent, ads-factory, component-scoped and
        // merged providers built above.
        j = j3_2.a(R0.a_2(appDependentProvider, adsFactory, componentScopedProvider, mergedProvider, 9))
    }

    /**
     * Variant 1 only. Reads the latest settings held in the AtomicReference in j without blocking.
     * Until another component replaces it, this is the default seeded by the constructor.
     */
    override fun a(): b4.d? {
        return (j as AtomicReference<*>).get() as b4.d?
    }

    /**
     * Variant 1 only. Exposes the task of the TaskCompletionSource currently held in k, so callers
     * can wait for settings that are not yet available.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(): Task<b4.d> {
        return (k as AtomicReference<TaskCompletionSource<b4.d>>).get().task
    }

    /**
     * Variant 6 only. Returns the cached token or a freshly built one, and records a "cbt_cached"
     * metric with result "true" when the cache is reused and "false" when it is rebuilt. All work
     * runs between k.e() and k.g(null), and the finally block makes sure g(null) runs on every
     * return and on any exception. An empty token is reported as a failure Result and not as
     * success, and because f() treats an empty cache as stale, the next call tries to build again.
     */
    suspend fun c(
        recorder: com.moloco.sdk.acm.recorder.b_2,
        publicKey: String,
        config: com.moloco.sdk.internal.services.bidtoken.g
    ): Result<String> {
        val mutex = k as V6.c_2
        mutex.e()
        try {
            // f() may overwrite j with config itself. The publicKey and config are stored again
            // here so that both match the token built below.
            if (f(publicKey, config)) {
                MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "Bid token needs refresh, fetching new bid token")
                h_2 = publicKey
                j = config
                val cachedEvent = com.moloco.sdk.acm.j("cbt_cached")
                cachedEvent.a("result", "false")
                val metricsRecorder = recorder as com.moloco.sdk.acm.recorder.c_2
                metricsRecorder.a(cachedEvent)
                // d() returns "" on any failure, so a failed build replaces an older good token
                // with "".
                i_2 = d(publicKey, metricsRecorder)
            } else {
                val cachedEvent = com.moloco.sdk.acm.j("cbt_cached")
                cachedEvent.a("result", "true")
                (recorder as com.moloco.sdk.acm.recorder.c_2).a(cachedEvent)
            }
            if ((i_2 as String).length == 0) {
                return Result.failure(Exception("Client bid token is empty"))
            }
            return Result.success(i_2 as String)
        } finally {
            mutex.g(null)
        }
    }

    /**
     * Variant 6. Builds the token in steps: RSA payload from the public key, signal refresh and
     * read, a protobuf component encoded to Base64 and encrypted with the configured cipher, and
     * then a message holding both parts, encoded to Base64 with the prefix "v2:". Metrics record
     * "bid_token_build" success or failure and the timer "bid_token_build_time_ms". No exception
     * leaves this method; every failure returns "".
     */
    fun d(publicKey: String, recorder: com.moloco.sdk.acm.recorder.c_2): String {
        val tokenBuilder = d as com.moloco.sdk.internal.services.bidtoken.w_2
        val signalProvider = f_2 as com.moloco.sdk.internal.services.bidtoken.providers.p_2
        val encryptor = e as C4.b0
        // An empty key returns "" at once, records reason "empty_public_key" and starts no timer,
        // so no timing metric is recorded for this case.
        if (publicKey.length == 0) {
            val emptyKeyEvent = com.moloco.sdk.acm.j("bid_token_build")
            emptyKeyEvent.a("result", "failure")
            emptyKeyEvent.a("reason", "empty_public_key")
            recorder.a(emptyKeyEvent)
            return ""
        }
        val timer = recorder.c("bid_token_build_time_ms")
        // Names the stage that is running, so the catch block can add a "step" tag. It is blank
        // during component building and final assembly, and those failures are tagged only with
        // the exception class name.
        var step = ""
        try {
            val startTime = System.currentTimeMillis()
            step = "rsa"
            val rsaPayload = encryptor.c(publicKey)
            step = "update_signal_state"
            signalProvider.b()
            step = "provide_signal"
            val signal = signalProvider.d() as com.moloco.sdk.internal.services.bidtoken.providers.o_2
            // Failures while building the component are reported without a step
            step = ""
            val component: AbstractMessageLite = tokenBuilder.a(signal, j as com.moloco.sdk.internal.services.bidtoken.g)
            MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "BidToken Component: $component")
            // Flag 0 is Base64.DEFAULT, which wraps long output with newlines. The bytes encrypted
            // below include those newlines.
            val encodedComponent = Base64.encode(component.toByteArray(), 0)
            step = "aes"
            val cipher = Cipher.getInstance((encryptor.g as l6.m_2).value as String)
            // Mode 1 is Cipher.ENCRYPT_MODE. The key comes from encryptor.c, and the
            // transformation and IV come from the values held in encryptor.g and encryptor.e.
            cipher.init(1, encryptor.c as SecretKeySpec, (encryptor.e as l6.m_2).value as IvParameterSpec)
            val encryptedComponent = cipher.doFinal(encodedComponent)
            // Failures while assembling the final token are reported without a step
            step = ""
            val encodedPayload = Base64.encode(encryptedComponent, 0)
            val tokenBuilderMessage = com.moloco.sdk.i.d()
            tokenBuilderMessage.a(ByteString.copyFrom(rsaPayload))
            tokenBuilderMessage.b(ByteString.copyFrom(encodedPayload))
            val tokenBytes = (tokenBuilderMessage.build() as com.moloco.sdk.i).toByteArray()
            val token = Base64.encodeToString(tokenBytes, 0)
            timer.a("result", "success")
            recorder.b(timer)
            val successEvent = com.moloco.sdk.acm.j("bid_token_build")
            successEvent.a("result", "success")
            recorder.a(successEvent)
            MolocoLogger.info(
                "ClientBidTokenServiceImpl",
                "Client bid token build time: " + (System.currentTimeMillis() - startTime) + " ms"
            )
            // The "v2:" prefix is added after the Base64 step, so it sits outside the encoded
            // bytes. An example result is "v2:" followed by the DEFAULT-encoded message.
            return "v2:$token"
        } catch (failure: Exception) {
            val simpleName = failure.javaClass.simpleName
            MolocoLogger.warn("ClientBidTokenServiceImpl", "Client bid token build failed: $simpleName", failure)
            val failureEvent = com.moloco.sdk.acm.j("bid_token_build")
            failureEvent.a("result", "failure")
            failureEvent.a("reason", simpleName)
            // A blank step means the failure came from a stage that does not tag itself, so the
            // "step" tag is left off instead of being recorded empty.
            if (step.length > 0) {
                failureEvent.a("step", step)
            }
            MolocoLogger.debugBuildLog(
                "ClientBidTokenServiceImpl",
                "Recording metric failure: " + failureEvent.b + ", tags: " + m6.p_2.h0(failureEvent.a, ",", null, null, null, 62)
            )
            recorder.a(failureEvent)
            timer.a("result", "failure")
            timer.a("reason", simpleName)
            recorder.b(timer)
            return ""
        }
    }

    /**
     * Variant 7. Writes into target the four edges of source, each passed as a float through
     * Q0.b_2.o together with the stored application context. Source is only read, so passing the
     * same Rect for both arguments also works.
     */
    fun e(source: Rect, target: Rect) {
        val left = source.left.toFloat()
        val context = c as Context
        target.set(
            Q0.b_2.o(left, context),
            Q0.b_2.o(source.top.toFloat(), context),
            Q0.b_2.o(source.right.toFloat(), context),
            Q0.b_2.o(source.bottom.toFloat(), context)
        )
    }

    /**
     * Variant 6. Decides whether the cached token is stale, checking in this order: changed public
     * key, changed config, empty cached token, signal provider reporting an update, and app set
     * state. The first check that matches returns true. When the key is unchanged, j is replaced
     * with config before the comparison, so a second call with the same config reports no change.
     */
    fun f(publicKey: String, config: com.moloco.sdk.internal.services.bidtoken.g): Boolean {
        if ((h_2 as String?) != publicKey) {
            MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "rp changed, needs refresh")
            return true
        }
        val previousConfig = j as com.moloco.sdk.internal.services.bidtoken.g?
        j = config
        val unchanged = previousConfig == config
        MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", if (!unchanged) "config updated" else "config didn't change")
        if (!unchanged) {
            MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "config changed, needs refresh")
            return true
        }
        if ((i_2 as String).length == 0) {
            MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "cached bidToken is empty, needs refresh")
            return true
        }
        if ((f_2 as com.moloco.sdk.internal.services.bidtoken.providers.p_2).a()) {
            MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "signal provider updated, needs refresh")
            return true
        }
        // App set checks run only when config.b is set. Example: with no app set data and
        // appSetService.g equal to 2, the check g < 3 returns true at once. When g reaches 3, a
        // refresh waits until 1,800,000 ms (30 minutes) have passed since f.
        if (config.b) {
            val appSetService = g_3 as com.moloco.sdk.internal.services.A_2
            val appSetData = appSetService.d
            if (appSetData != null) {
                // Refresh a known app set id every 30 minutes
                if (System.currentTimeMillis() - appSetService.e >= 1800000L) {
                    MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "app set id needs refresh")
                    return true
                }
            } else {
                if (appSetService.g < 3) {
                    MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "app set id needs refresh")
                    return true
                }
                if (System.currentTimeMillis() - appSetService.f >= 1800000L) {
                    MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "app set id needs refresh")
                    return true
                }
            }
        }
        MolocoLogger.debugBuildLog("ClientBidTokenServiceImpl", "Bid token doesn't need refresh")
        return false
    }

    /**
     * Variant 8. Resets the state in h_2 to Default before pushing it, so the setState script
     * always reports Default's b, after the supports and before the placement type "interstitial".
     * It then pushes the current value of controller.j and hands two flows, controller.g and
     * controller.j, each wrapped with a collector bound to this instance, to P6.o_2.u with the
     * scope stored in e.
     */
    fun g() {
        h_2 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.H_2.Default
        val bridge = f_2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f
        bridge.y("mraidbridge.setSupports(false,false,false,false,true)")
        val state = h_2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.H_2
        bridge.y("mraidbridge.setState(" + JSONObject.quote(state.b) + ")")
        bridge.y("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")
        val controller = i_2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.K_2
        bridge.s((controller.j.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.I_2).a)
        val stateCollector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.b_2(this, null)
        val stateFlow = P6.K_2(controller.g, stateCollector, 1)
        val scope = e as X5.a_2
        P6.o_2.u(stateFlow, scope)
        val exposureCollector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.c_2(this, null)
        P6.o_2.u(P6.K_2(controller.j, exposureCollector, 1), scope)
    }

    /**
     * Variant 1. Returns cached settings or null. It returns null when n.g.a(2, cacheBehavior)
     * holds, when the store in g_3 has nothing cached, or when the parsed expiry c is earlier than
     * now, unless n.g.a(3, cacheBehavior) holds, which skips the expiry check. Any exception while
     * reading or parsing is logged and ends in null, because settings is assigned only after every
     * check has passed.
     */
    fun h(cacheBehavior: Int): b4.d? {
        var settings: b4.d? = null
        try {
            if (n.g.a(2, cacheBehavior)) {
                return null
            }
            val cachedJson = (g_3 as b4.a_2).c()
            if (cachedJson == null) {
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return null
            }
            val cachedSettings = (e as T2.i).q(cachedJson)
            i("Loaded cached settings: ", cachedJson)
            val currentTimeMillis = System.currentTimeMillis()
            if (!n.g.a(3, cacheBehavior) && cachedSettings.c < currentTimeMillis) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                }
                return null
            }
            settings = cachedSettings
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }
            return settings
        } catch (failure: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", failure)
        }
        return settings
    }

    /**
     * Variant 10. Runs under the lock object in e, so it cannot interleave with other code that
     * locks the same object. It clears the flag in h_2 first and the flag in i_2 last. A view is
     * handled only while the WeakReference in k still holds it; a null k or a cleared reference
     * skips that part. Each checker in f_2 has d() called in list order.
     */
    fun j() {
        synchronized(e as Any) {
            (h_2 as AtomicBoolean).set(false)
            val viewReference = k as WeakReference<*>?
            val view = if (viewReference != null) viewReference.get() as View? else null
            if (view != null) {
                (d as io.bidmachine.util.log.d).b(null, io.bidmachine.util.viewabilitytracker.b_2(view, 1))
                io.bidmachine.util.t_2.X(view, g_3 as io.bidmachine.util.viewabilitytracker.a_2)
            }
            val checkers = f_2 as ArrayList<*>
            val size = checkers.size
            for (index in 0 until size) {
                (checkers[index] as io.bidmachine.util.viewabilitytracker.checker.b_2).d()
            }
            (i_2 as AtomicBoolean).set(false)
        }
    }

    /**
     * Int-constructor variants other than 4 and 11. Returns a new map and leaves both inputs
     * unchanged. Base is copied while holding its monitor, and then each update is combined with
     * the existing value by the Ba stored for that key in e, or by Ba.b when none is stored.
     * Example: base {a=1} and updates {a=2, b=3} give a=merger.a("1","2") and b=Ba.b.a(null,"3").
     */
    @Suppress("UNCHECKED_CAST")
    fun l(base: LinkedHashMap<String, String>, updates: LinkedHashMap<String, String>): LinkedHashMap<String, String> {
        val merged = synchronized(base) {
            LinkedHashMap(base)
        }
        for ((key, value) in updates) {
            val existing = merged[key]
            var merger = (e as HashMap<String, Ba>)[key]
            if (merger == null) {
                merger = Ba.b
            }
            merged[key] = merger.a(existing, value)
        }
        return merged
    }

    /**
     * Serializes the request for this instance. b equal to 4 selects the profile update body built
     * from the variant 4 fields, and any other b selects the phone second-factor body built from
     * the variant 5 fields.
     */
    @Throws(JSONException::class)
    override fun zza(): String {
        when (b) {
            4 -> {
                val request = JSONObject()
                request.put("returnSecureToken", true)
                val providersToDelete = j as s0
                // deleteProvider is added only when the list in j is not empty, so an empty list
                // leaves the key out.
                if (!providersToDelete.a.isEmpty()) {
                    val providers = providersToDelete.a
                    val providerArray = JSONArray()
                    for (index in 0 until providers.size) {
                        providerArray.put(providers[index])
                    }
                    request.put("deleteProvider", providerArray)
                }
                val attributes = (i_2 as s0).a
                val size = attributes.size
                // Maps attribute names to numeric codes, and unknown names become 0. Example:
                // ["EMAIL","PASSWORD"] gives [1,5], which is written as deleteAttribute.
                val attributeCodes = IntArray(size)
                for (index in 0 until attributes.size) {
                    val attribute = attributes[index] as String
                    attributeCodes[index] = when (attribute) {
                        "DISPLAY_NAME" -> 2
                        "EMAIL" -> 1
                        "PHOTO_URL" -> 4
                        "PASSWORD" -> 5
                        else -> 0
                    }
                }
                if (size > 0) {
                    val attributeArray = JSONArray()
                    for (index in 0 until size) {
                        attributeArray.put(attributeCodes[index])
                    }
                    request.put("deleteAttribute", attributeArray)
                }
                // Each optional string below is added only when it is non-null, so a null field
                // leaves its key out of the JSON.
                val idToken = c as String?
                if (idToken != null) {
                    request.put("idToken", idToken)
                }
                val email = e as String?
                if (email != null) {
                    request.put("email", email)
                }
                val password = f_2 as String?
                if (password != null) {
                    request.put("password", password)
                }
                val displayName = d as String?
                if (displayName != null) {
                    request.put("displayName", displayName)
                }
                val photoUrl = h_2 as String?
                if (photoUrl != null) {
                    request.put("photoUrl", photoUrl)
                }
                val oobCode = g_3 as String?
                if (oobCode != null) {
                    request.put("oobCode", oobCode)
                }
                val tenantId = k as String?
                if (tenantId != null) {
                    request.put("tenantId", tenantId)
                }
                return request.toString()
            }
            else -> {
                val request = JSONObject()
                // org.json's put with a null value removes the key. The variant 5 constructor
                // makes these values non-empty through checkNotEmpty.
                request.put("mfaPendingCredential", d as String?)
                request.put("mfaEnrollmentId", e as String?)
                request.put("mfaProvider", 1)
                val phoneNumber = g_3 as String?
                if (phoneNumber != null) {
                    val phoneInfo = JSONObject()
                    phoneInfo.put("phoneNumber", phoneNumber)
                    val recaptchaToken = h_2 as String?
                    if (!TextUtils.isEmpty(recaptchaToken)) {
                        phoneInfo.put("recaptchaToken", recaptchaToken)
                    }
                    val playIntegrityToken = i_2 as String?
                    if (!TextUtils.isEmpty(playIntegrityToken)) {
                        phoneInfo.put("playIntegrityToken", playIntegrityToken)
                    }
                    val captchaResponse = j as String?
                    if (captchaResponse != null) {
                        M4.I("captchaResponse", captchaResponse, phoneInfo)
                    } else {
                        phoneInfo.put("clientType", "CLIENT_TYPE_ANDROID")
                    }
                    val autoRetrieval = k as p2_2?
                    if (autoRetrieval != null) {
                        val autoRetrievalInfo = JSONObject()
                        autoRetrievalInfo.put("appSignatureHash", autoRetrieval.c)
                        phoneInfo.put("autoRetrievalInfo", autoRetrievalInfo)
                    }
                    request.put("phoneSignInInfo", phoneInfo)
                }
                return request.toString()
            }
        }
    }

    /**
     * Builds a report URL from the base string in f_2 plus params, which Uri.Builder encodes. The
     * "it" and "blat" values from ea are appended as they are, without encoding. When the flag in
     * j is set, the URL is written as one line to the file in k, opened in append mode. Otherwise
     * zzt.zzc() runs and then zzs.zzO with the Context in g_3 and the string in h_2. f_2, g_3,
     * h_2, j and k must already hold these types when this is called.
     */
    fun m(params: LinkedHashMap<*, *>, ea: Ea?) {
        val builder = Uri.parse(f_2 as String).buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key as String, value as String)
        }
        var url = builder.build().toString()
        if (ea != null) {
            val urlBuilder = StringBuilder(url)
            val itParam = ea.c
            if (!TextUtils.isEmpty(itParam)) {
                urlBuilder.append("&it=")
                urlBuilder.append(itParam)
            }
            val blatParam = ea.d
            if (!TextUtils.isEmpty(blatParam)) {
                urlBuilder.append("&blat=")
                urlBuilder.append(blatParam)
            }
            url = urlBuilder.toString()
        }
        if ((j as AtomicBoolean).get()) {
            val file = k as File?
            if (file != null) {
                var stream: FileOutputStream? = null
                try {
                    stream = FileOutputStream(file, true)
                    stream.write(url.toByteArray(Charset.defaultCharset()))
                    // Byte 10 is '\n', so each URL ends up on its own line in the file.
                    stream.write(10)
                } catch (failure: IOException) {
                    zzo.zzj("CsiReporter: Cannot write to file: sdk_csi_data.txt.", failure)
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (failure: IOException) {
                            zzo.zzj("CsiReporter: Cannot close file: sdk_csi_data.txt.", failure)
                        }
                    }
                }
                // The file branch returns here, so a URL is written to the file or passed to
                // zzs.zzO, never both.
                return
            }
            zzo.zzi("CsiReporter: File doesn't exist. Cannot write CSI data to file.")
            return
        }
        zzt.zzc()
        zzs.zzO(g_3 as Context, h_2 as String, url)
    }

    /**
     * For 4, i_2 and j start as empty s0 lists, which zza() reads as attributes and providers to
     * delete. For 11 no field is set. Any other value creates a queue limited to 100 entries, the
     * maps that l() reads, and a set of four event names.
     */
    constructor(variant: Int) {
        b = variant
        when (variant) {
            4 -> {
                i_2 = s0(2)
                j = s0(2)
            }
            11 -> {
            }
            else -> {
                c = ArrayBlockingQueue<Any>(100)
                d = LinkedHashMap<String, String>()
                e = HashMap<String, Ba>()
                i_2 = HashSet(
                    Arrays.asList("noop", "activeViewPingSent", "viewabilityChanged", "visibilityChanged")
                )
            }
        }
    }

    /**
     * Variant 7. Keeps the application context instead of the given context, so a short-lived
     * context passed in is not held, and creates eight separate Rect instances for reuse.
     */
    constructor(context: Context) {
        b = 7
        c = context.applicationContext
        d = Rect()
        e = Rect()
        f_2 = Rect()
        g_3 = Rect()
        h_2 = Rect()
        i_2 = Rect()
        j = Rect()
        k = Rect()
    }

    /**
     * Variant 8. The scope created here is stored in e and passed to the controller in i_2, and
     * g() later hands both flows to that same scope. j and k point to one shared state object,
     * which starts with true and E_2.None.
     */
    constructor(
        context: Context,
        renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.l_2,
        eventHandler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.c_2
    ) {
        b = 8
        c = renderer
        d = eventHandler
        val scope: X5.a_2 = M6.H_2.b(R6.n_2.a)
        e = scope
        f_2 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f(renderer, 0)
        g_3 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.d(context, this)
        h_2 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.H_2.Default
        i_2 = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.K_2(renderer, context, scope)
        val exposureState = P6.o_2.c(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.C_2(
                true,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.E_2.None
            )
        )
        j = exposureState
        k = exposureState
    }

    /**
     * Variant 3. The observer is created and registered with owner.n last, after every other field
     * is set, so it never sees a half-built instance.
     */
    constructor(owner: FQ, settings: xQ, factory: fH, first: Int, second: Int, third: Int, fourth: Int) {
        b = 3
        c = owner
        e = settings
        f_2 = E7()
        val listener = hr(this, 1)
        g_3 = factory.n(owner.s, listener)
        h_2 = Pu(this, first)
        i_2 = cv(this, second)
        j = lv(this, third)
        k = pv(this, fourth)
        val observer = Ju(this)
        d = observer
        owner.n.g(observer)
    }

    /**
     * Variant 6. h_2 (last public key) and i_2 (cached token) start as "", and j starts as f.a.
     * The first c() call therefore always rebuilds: either the key differs, or the config differs,
     * or the empty cache forces a refresh.
     */
    constructor(
        timeProviderService: com.moloco.sdk.internal.services.m_2,
        componentBuilder: com.moloco.sdk.internal.services.bidtoken.w_2,
        encryptor: C4.b0,
        signalProvider: com.moloco.sdk.internal.services.bidtoken.providers.p_2,
        appSetDataService: com.moloco.sdk.internal.services.A_2
    ) {
        b = 6
        c = timeProviderService
        d = componentBuilder
        e = encryptor
        f_2 = signalProvider
        g_3 = appSetDataService
        h_2 = ""
        i_2 = ""
        j = com.moloco.sdk.internal.services.bidtoken.f.a
        k = V6.c_2()
    }

    /**
     * Variant 9. f_2 and g_3 keep the two dispatchers read from o_2.c. The scope in h_2 combines
     * M6.H_2.e() with the main dispatcher, and j starts at Idle.
     */
    constructor(
        primaryHandler: io.bidmachine.iab.mraid.h,
        secondaryHandler: io.bidmachine.iab.mraid.h,
        listener: io.bidmachine.ads.networks.gam.m_2
    ) {
        b = 9
        val dispatchers = io.bidmachine.util.o_2.c
        val mainDispatcher = dispatchers.b()
        val ioDispatcher = dispatchers.a()
        c = primaryHandler
        d = secondaryHandler
        e = listener
        f_2 = mainDispatcher
        g_3 = ioDispatcher
        h_2 = M6.H_2.b(com.google.gson.internal.h.x(M6.H_2.e(), mainDispatcher))
        i_2 = io.bidmachine.iab.utils.m_2()
        j = AtomicReference(io.bidmachine.iab.mraid.b_2.Idle)
    }

    /**
     * Variant 10. Creates one checker per tracked area, in the order of the list. f_2 holds that
     * ArrayList, and j holds a separate CopyOnWriteArrayList with the same checkers. e is a plain
     * Object used only as the lock in j().
     */
    constructor(
        viewabilityTrackerParams: io.bidmachine.media3.exoplayer.text.c_2,
        viewabilityListener: io.bidmachine.util.viewabilityhandler.a_2
    ) {
        b = 10
        c = viewabilityListener
        d = io.bidmachine.util.log.d("ViewabilityTracker")
        e = Any()
        val trackedAreas = viewabilityTrackerParams.a
        val checkers = ArrayList<io.bidmachine.util.viewabilitytracker.checker.b_2>(m6.q_2.J(trackedAreas, 10))
        for (area in trackedAreas) {
            checkers.add(
                io.bidmachine.util.viewabilitytracker.checker.b_2(
                    area as io.bidmachine.util.viewabilitytracker.model.b_2,
                    io.bidmachine.rendering.model.V_2(this, 4)
                )
            )
        }
        f_2 = checkers
        g_3 = io.bidmachine.util.viewabilitytracker.a_2(this, 0)
        h_2 = AtomicBoolean(false)
        i_2 = AtomicBoolean(false)
        j = CopyOnWriteArrayList(checkers)
    }

    /**
     * Variant 5. checkNotEmpty rejects an empty credential or enrollment id here, before zza() can
     * run. additionalInfo is stored in f_2, and phoneNumber is stored in g_3, which zza() reads.
     */
    constructor(
        pendingCredential: String,
        enrollmentId: String,
        phoneNumber: String?,
        additionalInfo: String?,
        recaptchaToken: String?,
        playIntegrityToken: String?,
        captchaResponse: String?
    ) {
        b = 5
        c = Preconditions.checkNotEmpty("phone")
        d = Preconditions.checkNotEmpty(pendingCredential)
        e = Preconditions.checkNotEmpty(enrollmentId)
        g_3 = phoneNumber
        f_2 = additionalInfo
        h_2 = recaptchaToken
        i_2 = playIntegrityToken
        j = captchaResponse
    }

    /**
     * Variant 1. j is seeded with T2.x_2.a(timeProvider) before any load, and k holds a fresh
     * TaskCompletionSource whose task is exposed by b().
     */
    constructor(
        context: Context,
        settingsSource: b4.f,
        timeProvider: com.explorestack.protobuf.adcom.f,
        settingsParser: T2.i,
        cachedSettingsStore: b4.a_2,
        remoteSettings: J2.w_2,
        dataCollectionArbiter: DataCollectionArbiter
    ) {
        b = 1
        val settingsReference = AtomicReference<b4.d>()
        j = settingsReference
        k = AtomicReference(TaskCompletionSource<b4.d>())
        c = context
        d = settingsSource
        f_2 = timeProvider
        e = settingsParser
        g_3 = cachedSettingsStore
        h_2 = remoteSettings
        i_2 = dataCollectionArbiter
        settingsReference.set(T2.x_2.a(timeProvider))
    }

    companion object {
        @JvmField
        var l: c_2? = null

        @JvmStatic
        fun i(prefix: String, json: JSONObject) {
            val message = androidx.compose.foundation.gestures.a_2.w(prefix).append(json.toString()).toString()
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }

        @JvmStatic
        fun k(context: Context): c_2 {
            synchronized(c_2::class.java) {
                var instance = l
                if (instance == null) {
                    val applicationContext = context.applicationContext as Application
                    instance = c_2(applicationContext)
                    l = instance
                }
                return instance
            }
        }
    }
}
