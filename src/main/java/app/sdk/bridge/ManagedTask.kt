/*
 * Bundles many unrelated jobs into one class: the integer kind and the constructor that built an
 * instance decide what the four untyped slots (primary, secondary, tertiary, quaternary) hold, and
 * each method casts those slots back to the types it expects. The jobs include writing consent
 * storage and passing consent to Firebase Analytics by reflection, Play Games and Nearby binder
 * calls, subtitle bitmap decoding, Android Keystore AES-GCM encryption, key and parameter builders
 * that throw GeneralSecurityException on incomplete input, Firebase Auth token and Recaptcha
 * continuations, and analytics event bundles. A method whose casts do not match the stored slot
 * types fails with ClassCastException, so an instance only works on the paths its constructor
 * prepares. The slots are public mutable fields, and only the singleton accessor is synchronized.
 * Some flows need a call order, for example initKeyStore before encrypt or decrypt, and
 * sendRequestEvent before getBundleWithRequest.
 */
package app.sdk.bridge

import A3.B0_2
import A3.Q_2
import C4.f0
import C4.r_2
import E4.b_2
import E4.c_2
import J2.x_2
import L2.A1_2
import L2.G0_2
import L2.I0_2
import L2.c0_2
import L2.s_2
import L2.v0
import L2.w0
import O3.t_2
import O3.w_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import com.facebook.appevents.u_2
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.wrappers.Wrappers
import com.google.android.gms.games.GamesStatusUtils
import com.google.android.gms.games.snapshot.SnapshotContents
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity
import com.google.android.gms.internal.ads.cH
import com.google.android.gms.internal.ads.ej
import com.google.android.gms.internal.consent_sdk.B_2
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.consent_sdk.G_2
import com.google.android.gms.internal.consent_sdk.a1
import com.google.android.gms.internal.consent_sdk.h
import com.google.android.gms.internal.consent_sdk.j3_2
import com.google.android.gms.internal.consent_sdk.k3_2
import com.google.android.gms.internal.consent_sdk.m3_2
import com.google.android.gms.internal.consent_sdk.o_2
import com.google.android.gms.internal.consent_sdk.p_2
import com.google.android.gms.internal.consent_sdk.u1
import com.google.android.gms.internal.firebase_auth_api.E_2
import com.google.android.gms.internal.firebase_auth_api.H2_2
import com.google.android.gms.internal.firebase_auth_api.H4_2
import com.google.android.gms.internal.firebase_auth_api.L2_2
import com.google.android.gms.internal.firebase_auth_api.R2_2
import com.google.android.gms.internal.firebase_auth_api.T4
import com.google.android.gms.internal.firebase_auth_api.U2_2
import com.google.android.gms.internal.firebase_auth_api.W4_2
import com.google.android.gms.internal.firebase_auth_api.b0
import com.google.android.gms.internal.firebase_auth_api.h5
import com.google.android.gms.internal.firebase_auth_api.p0_2
import com.google.android.gms.internal.firebase_auth_api.p2_2
import com.google.android.gms.internal.firebase_auth_api.u4_2
import com.google.android.gms.internal.firebase_auth_api.zzaia
import com.google.android.gms.internal.nearby.zzms
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.EmailAuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.internal.zza
import com.google.firebase.auth.internal.zzbv
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.L0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.M0_2
import io.bidmachine.media3.exoplayer.source.g0
import io.bidmachine.media3.extractor.text.l_2
import io.bidmachine.media3.extractor.text.m_2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import k2.j
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many callback and provider interfaces at once; whichever interface a caller uses
 * decides which slots must already be filled.
 */
class ManagedTask : b_2<Any>, RemoteCall<Any, Any>, OnCompleteListener<Any>, Continuation<Any, Any>, G_2,
    k3_2<Any>, b0, m_2 {

    /**
     * Chooses the branch in accept, initKeyStore and the single-argument constructor; all other
     * methods ignore it and rely only on what the slots contain.
     */
    @JvmField val kind: Int
    /**
     * What each slot means changes per constructor; for example kind 10 keeps the email credential
     * in primary, while after initKeyStore a kind-22 instance keeps its SecretKey there.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null

    constructor(kind: Int, flag: Boolean) {
        // Sets only kind and leaves every slot null, so setKeySize, useDefaultIvSize and
        // useDefaultTagSize can fill the slots one at a time before buildGcmParameters checks
        // them.
        this.kind = kind
    }

    /**
     * Kind 3 stores the two strings and the listener holder that the kind-3 branch of accept
     * reads; owner is not kept.
     */
    constructor(owner: I0_2?, secondary: String?, tertiary: String?, primary: ListenerHolder<*>?, quaternary: AdvertisingOptions?) {
        this.kind = 3
        this.secondary = secondary
        this.tertiary = tertiary
        this.primary = primary
        this.quaternary = quaternary
    }

    /**
     * Kind 4 puts the byte array in primary; the default branch of accept copies it into the
     * request parameters as params.i.
     */
    constructor(owner: I0_2?, primary: ByteArray?, secondary: String?, tertiary: ListenerHolder<*>?, quaternary: AdvertisingOptions?) {
        this.kind = 4
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * Fills the slots by position for any kind: a goes to primary through d to quaternary.
     */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, kind: Int) {
        this.kind = kind
        this.primary = a
        this.secondary = b
        this.tertiary = c
        this.quaternary = d
    }

    /**
     * Unlike the positional constructor, the two strings go to secondary and tertiary, the slots
     * that buildBaseBundle, then and k read as strings.
     */
    constructor(secondary: String?, tertiary: String?, primary: Any?, quaternary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.tertiary = tertiary
        this.primary = primary
        this.quaternary = quaternary
    }

    /**
     * Kind 10 serves k and zza(String): the credential, tenant and callback are later joined with
     * the token from the response. A null authApi throws NullPointerException here, when the
     * object is built, instead of later inside k.
     */
    constructor(authApi: u4_2?, credential: EmailAuthCredential?, tenantId: String?, callback: E_2?) {
        this.kind = 10
        this.primary = credential
        this.secondary = tenantId
        this.tertiary = callback
        Objects.requireNonNull(authApi)
        this.quaternary = authApi
    }

    /**
     * Kind 14 keeps the metrics store, scheduler and lifecycle objects; recordEvent reaches them
     * by passing this whole task along.
     */
    constructor(
        metricsDAO: com.moloco.sdk.acm.db.f,
        secondary: com.explorestack.protobuf.adcom.f?,
        requestScheduler: t_2,
        applicationLifecycle: com.moloco.sdk.acm.services.f
    ) {
        this.kind = 14
        this.primary = metricsDAO
        this.secondary = secondary
        this.tertiary = requestScheduler
        this.quaternary = applicationLifecycle
    }

    /**
     * The arguments go into the slots in a different order from the parameter list: primary, then
     * the scope in secondary, dispatchers in tertiary and quaternary last.
     */
    constructor(
        primary: io.bidmachine.rendering.c_2?,
        quaternary: io.bidmachine.util.f?,
        coroutineScope: M6.F_2,
        coroutineDispatchers: io.bidmachine.rendering.internal.B_2
    ) {
        this.kind = 20
        this.quaternary = quaternary
        this.primary = primary
        this.secondary = coroutineScope
        this.tertiary = coroutineDispatchers
    }

    /**
     * quaternary starts as an empty LinkedHashSet, which keeps insertion order and drops
     * duplicates.
     */
    constructor(primary: List<*>?, secondary: List<*>?, tertiary: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.i?) {
        this.kind = 15
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = LinkedHashSet<Any?>()
    }

    /**
     * Kind 16 keeps three lists plus the tracker from M0_2.a(); trackPendingUrls consumes the
     * primary list with that tracker.
     */
    constructor(primary: List<*>?, secondary: List<*>?, tertiary: List<*>?) {
        this.kind = 16
        val vastTracker: L0_2 = M0_2.a()
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = vastTracker
    }

    /**
     * Kind 6 serves then: when a call fails on an invalid Recaptcha token, these four values
     * rebuild the token request and its continuation.
     */
    constructor(tenantId: String?, recaptchaConfig: zzbv?, action: RecaptchaAction?, continuation: j?) {
        this.kind = 6
        this.secondary = tenantId
        this.primary = recaptchaConfig
        this.tertiary = action
        this.quaternary = continuation
    }

    /**
     * Kind 0 is the analytics reporter that getInstance creates: primary sends events and
     * quaternary maps request ids to function types between sendRequestEvent and
     * getBundleWithRequest. secondary and tertiary start null, so no app or session id is added
     * until someone assigns them.
     */
    constructor(context: Context) {
        this.kind = 0
        secondary = null
        tertiary = null
        primary = u_2(context)
        quaternary = ConcurrentHashMap<String, String>()
    }

    /**
     * Kind 22 prepares the Keystore spec that initKeyStore needs; every other kind gets four empty
     * HashMaps, and registerKeySerializer uses primary while registerKeyParser uses tertiary.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                primary = null
                r0.a_2.a("%s : create specs", "KeyGeneratorSpecCreator")
                // Purpose 3 combines encrypt and decrypt. Turning off required randomized
                // encryption lets the Keystore accept the caller-supplied IV that encrypt passes
                // in, and encrypt makes a new one for every call.
                quaternary = KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3)
                    .setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding")
                    .setRandomizedEncryptionRequired(false)
                    .build()
            }

            else -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
                quaternary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Each of the registry's four maps is copied into a new HashMap, so later registrations change
     * only this builder's maps; the entries themselves are shared with the registry.
     */
    constructor(registry: h5) {
        this.kind = 13
        primary = HashMap(registry.a)
        secondary = HashMap(registry.b)
        tertiary = HashMap(registry.c)
        quaternary = HashMap(registry.d)
    }

    /**
     * Reads the palette and frame size from the IDX header in [initializationData].
     */
    constructor(initializationData: List<*>) {
        this.kind = 19
        primary = io.bidmachine.media3.common.util.m_2()
        secondary = io.bidmachine.media3.common.util.m_2()
        val vobsub = io.bidmachine.media3.extractor.text.vobsub.a_2()
        tertiary = vobsub
        // Only the first initialization entry is read, so an empty list throws
        // IndexOutOfBoundsException; the header text is split on LF or CRLF line ends.
        val idx = String(initializationData[0] as ByteArray, StandardCharsets.UTF_8).trim()
        for (line in idx.split(Regex("\\r?\\n"))) {
            if (line.startsWith("palette: ")) {
                // Values after the 9-character prefix are comma separated hex; for "palette:
                // 000000, ff0000" the trimmed entries give the array [0, 16711680].
                val values = line.substring(9).split(",")
                vobsub.d = IntArray(values.size)
                for (index in values.indices) {
                    val palette = vobsub.d
                    val hex = values[index].trim()
                    var color = 0
                    try {
                        color = Integer.parseInt(hex, 16)
                    } catch (e: RuntimeException) {
                        // unparsable entries stay 0
                    }
                    palette[index] = color
                }
            } else if (line.startsWith("size: ")) {
                // For "size: 720x480", 720 goes to e and 480 to f, and b becomes true only after
                // both numbers parse; a line without exactly two parts leaves b false, and f then
                // builds no cue.
                val dimensions = line.substring(6).trim().split("x")
                if (dimensions.size == 2) {
                    try {
                        vobsub.e = Integer.parseInt(dimensions[0])
                        vobsub.f = Integer.parseInt(dimensions[1])
                        vobsub.b = true
                    } catch (e: RuntimeException) {
                        io.bidmachine.media3.common.util.a_2.B("VobsubParser", "Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    /**
     * A null cue list is replaced by B0_2.f; a non-null list is passed through Q_2.x before it is
     * stored.
     */
    constructor(cues: B0_2?, secondary: io.bidmachine.media3.container.i?, tertiary: U2_2?, quaternary: io.bidmachine.media3.container.i?) {
        this.kind = 17
        this.primary = if (cues != null) Q_2.x(cues) else B0_2.f
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * tertiary and quaternary start as all-false arrays, both sized from trackGroups.a.
     */
    constructor(trackGroups: g0, flags: BooleanArray?) {
        this.kind = 18
        this.primary = trackGroups
        this.secondary = flags
        val size = trackGroups.a
        tertiary = BooleanArray(size)
        quaternary = BooleanArray(size)
    }

    /**
     * Returns quaternary cast to U3.d, so the instance must have been built with that object in
     * that slot.
     */
    override fun zza(): Executor {
        return (quaternary as U3.d)
    }

    /**
     * Failure path of the kind-10 flow: n_2.G turns the message into a status, which goes to the
     * same tertiary callback that k passes on.
     */
    override fun zza(str: String) {
        val status = com.google.android.gms.internal.play_billing.n_2.G(str)
        val e = (tertiary as E_2)
        e.a(status)
    }

    companion object {

        /**
         * Holds the instance that getInstance returns; it is public and mutable, so assigning it
         * directly replaces the shared reporter.
         */
        @JvmField
        var instance: ManagedTask? = null

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        suspend fun recordEvent(task: ManagedTask, eventName: String, eventType: com.moloco.sdk.acm.db.d, timestamp: Long, tags: ArrayList<*>) {
            // Builds the event-processing block from the event fields plus this task and hands it,
            // together with T6.d.e, to M6.H_2.V.
            M6.H_2.V(
                T6.d.e,
                com.moloco.sdk.acm.eventprocessing.e(eventName, task, eventType, timestamp, tags, null) as suspend M6.F_2.() -> Unit
            )
        }

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): ManagedTask {
            // Synchronized so two threads cannot both create the instance; only the first caller's
            // context is used and later contexts are ignored.
            if (instance == null) {
                instance = ManagedTask(context)
            }
            return instance!!
        }

        @JvmStatic
        fun reportInternalError(context: Context, functionType: Int, e: JSONException) {
            val task = getInstance(context)
            // Starts from the base app and session ids, then adds the function type, the exception
            // class name and its message before logging cloud_games_internal_error.
            val bundle = task.buildBaseBundle()
            bundle.putString("function_type", A0.d.c(functionType))
            bundle.putString("error_type", e.javaClass.name)
            bundle.putString("error_message", e.message)
            (task.primary as u_2).a(bundle, "cloud_games_internal_error")
        }
    }

    /**
     * Handles the "write" and "clear" storage actions of the consent form and forwards
     * changed consent values to Firebase Analytics when it is present.
     */
    override fun a(action: String, args: JSONObject): Boolean {
        // Unknown actions map to -1 and make the method return false; both known actions return
        // true even when their arguments cannot be used.
        val actionIndex = when (action) {
            "write" -> 0
            "clear" -> 1
            else -> -1
        }
        val application = primary as Application
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                return false
            }
            // Clear needs a non-empty keys array: empty strings in it are logged and skipped, and
            // the rest go to H_2.e in a single call. A missing or empty array is only logged.
            val keys = args.optJSONArray("keys")
            if (keys != null && keys.length() != 0) {
                val keySet = HashSet<String>()
                val length = keys.length()
                for (index in 0 until length) {
                    val key = keys.optString(index)
                    if (TextUtils.isEmpty(key)) {
                        Log.d("UserMessagingPlatform", "Action[clear]: empty key at index: $index")
                    } else {
                        keySet.add(key)
                    }
                }
                com.google.android.gms.internal.consent_sdk.H_2.e(application, keySet)
                return true
            }
            Log.d("UserMessagingPlatform", "Action[clear]: wrong args.$args")
            return true
        }

        // Write path: each top-level key in args is written to the preferences file that H_2.a
        // maps it to; keys with no mapping and values of unsupported types are logged as failed.
        val storage = D_2(application)
        val iterator = args.keys()
        val consentValues = storage.a
        val editors = storage.c
        val writtenKeys = secondary as h
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = args.opt(key)
            Log.d("UserMessagingPlatform", "Writing to storage: [$key] $value")
            val context = storage.b
            val location: o_2? = com.google.android.gms.internal.consent_sdk.H_2.a(context, key)
            if (location != null) {
                val fileName = location.b as String
                // One editor is cached per file name, so all writes to the same file are saved by
                // a single commit after the loop.
                if (!editors.containsKey(fileName)) {
                    editors[fileName] = context.getSharedPreferences(fileName, 0).edit()
                }
                val editor = editors[fileName] as SharedPreferences.Editor
                val prefKey = location.c as String
                // Only Int values whose key is in D_2.d are also recorded in consentValues for the
                // Firebase step. Double is narrowed to float because SharedPreferences has no
                // double setter.
                val written = when (value) {
                    is Int -> {
                        editor.putInt(prefKey, value)
                        if (D_2.d.contains(prefKey)) {
                            consentValues[prefKey] = value
                        }
                        true
                    }

                    is Long -> {
                        editor.putLong(prefKey, value)
                        true
                    }

                    is Double -> {
                        editor.putFloat(prefKey, value.toFloat())
                        true
                    }

                    is Float -> {
                        editor.putFloat(prefKey, value)
                        true
                    }

                    is Boolean -> {
                        editor.putBoolean(prefKey, value)
                        true
                    }

                    is String -> {
                        editor.putString(prefKey, value)
                        true
                    }

                    else -> false
                }
                // Keys that were written are collected in writtenKeys.c; the continue skips the
                // failure log below.
                if (written) {
                    writtenKeys.c.add(key)
                    continue
                }
            }
            Log.d("UserMessagingPlatform", "Failed writing key: $key")
        }
        // The set of written keys is committed before the per-file editors; commit writes
        // synchronously on the calling thread.
        writtenKeys.b.edit().putStringSet("written_values", writtenKeys.c).commit()
        for (editor in editors.values) {
            (editor as SharedPreferences.Editor).commit()
        }

        // The Firebase step runs only when consentValues holds more than one entry, such as
        // gdprApplies plus at least one purpose status. With a single entry nothing is forwarded
        // and the entry stays for the next call, because the clear at the end is inside this
        // branch.
        if (consentValues.size > 1) {
            val consentUpdater = tertiary as u1
            val firebaseState = consentUpdater.a
            val available = firebaseState.g
            val typeValueOf = firebaseState.e
            val statusValueOf = firebaseState.d
            val setConsentMethod = firebaseState.c
            val analyticsInstance = firebaseState.b

            // Firebase Analytics is optional, so it is reached only through reflection.
            val firebaseAvailable: Boolean = if (available.get() != null) {
                available.get() as Boolean
            } else {
                // A null application context marks Firebase as unavailable without trying any
                // reflection.
                val appContext = firebaseState.a
                if (appContext == null) {
                    available.set(false)
                    false
                } else {
                    try {
                        // The analytics instance and the setConsent method are cached here for the
                        // invoke near the end of this method.
                        analyticsInstance.set(
                            FirebaseAnalytics::class.java.getDeclaredMethod("getInstance", Context::class.java)
                                .invoke(null, appContext)
                        )
                        setConsentMethod.set(FirebaseAnalytics::class.java.getDeclaredMethod("setConsent", Map::class.java))
                        // touching the enums makes a missing Firebase fail here
                        FirebaseAnalytics.ConsentStatus.GRANTED
                        FirebaseAnalytics.ConsentType.AD_STORAGE
                        val statusMethod = FirebaseAnalytics.ConsentStatus::class.java
                            .getDeclaredMethod("valueOf", String::class.java)
                        val typeMethod = FirebaseAnalytics.ConsentType::class.java
                            .getDeclaredMethod("valueOf", String::class.java)
                        statusValueOf.set(statusMethod)
                        typeValueOf.set(typeMethod)
                        available.set(true)
                        true
                    } catch (e: Exception) {
                        Log.w("UserMessagingPlatform", "No Firebase class found. ", e)
                        available.set(false)
                        false
                    }
                }
            }

            if (firebaseAvailable) {
                val context = consentUpdater.b
                val metadata = firebaseState.f
                // Manifest metadata is fetched once (flag 128 is GET_META_DATA) and cached. If
                // that fails it stays null, and status 5 can then only log that no default exists.
                if (metadata.get() == null) {
                    try {
                        metadata.set(Wrappers.packageManager(context).getApplicationInfo(context.packageName, 128).metaData)
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.w("UserMessagingPlatform", "Failed to get metadata. ", e)
                    } catch (e: NullPointerException) {
                        Log.w("UserMessagingPlatform", "Failed to get metadata. ", e)
                    }
                }
                // gdprApplies is skipped in the loop below; it only decides the eu_consent_policy
                // default.
                val gdprApplies = consentValues["IABTCF_gdprApplies"] as Int?
                val consentMap = HashMap<String, String>()
                for (keyObject in consentValues.keys) {
                    val key = keyObject as String
                    if (key == "IABTCF_gdprApplies") {
                        continue
                    }
                    val metadataKey: String
                    val consentType: String
                    // Each known purpose key maps to a manifest metadata key and a consent type
                    // name; any other key in consentValues is ignored.
                    when (key) {
                        "UMP_CoMoAdPersonalizationPurposeConsentStatus" -> {
                            metadataKey = "google_analytics_default_allow_ad_personalization_signals"
                            consentType = "AD_PERSONALIZATION"
                        }

                        "UMP_CoMoAnalyticsStoragePurposeConsentStatus" -> {
                            metadataKey = "google_analytics_default_allow_analytics_storage"
                            consentType = "ANALYTICS_STORAGE"
                        }

                        "UMP_CoMoAdStoragePurposeConsentStatus" -> {
                            metadataKey = "google_analytics_default_allow_ad_storage"
                            consentType = "AD_STORAGE"
                        }

                        "UMP_CoMoAdUserDataPurposeConsentStatus" -> {
                            metadataKey = "google_analytics_default_allow_ad_user_data"
                            consentType = "AD_USER_DATA"
                        }

                        else -> continue
                    }
                    val status = consentValues[key] as Int
                    // Statuses 1 and 2 map straight to GRANTED and DENIED, -1 and 4 add nothing, 5
                    // falls back to manifest metadata, and any other value is logged as invalid.
                    when (status) {
                        -1, 4 -> Unit
                        1 -> consentMap[consentType] = "GRANTED"
                        2 -> consentMap[consentType] = "DENIED"
                        // For example, AD_STORAGE at 5 with
                        // google_analytics_default_allow_ad_storage=true becomes GRANTED;
                        // AD_USER_DATA at 5 with "eu_consent_policy" and gdprApplies 1 becomes
                        // DENIED, and with gdprApplies 0 it becomes GRANTED.
                        5 -> {
                            // fall back to the manifest defaults
                            var defaultValue: Any? = null
                            if (metadata.get() != null) {
                                val raw = (metadata.get() as Bundle).get(metadataKey)
                                // Only Boolean or String metadata values are used; a value of any
                                // other type counts as missing.
                                if (raw is Boolean || raw is String) {
                                    defaultValue = raw
                                }
                            }
                            if (defaultValue == null) {
                                Log.w("UserMessagingPlatform", "No default metadata")
                            } else if (defaultValue is Boolean) {
                                consentMap[consentType] = if (defaultValue) "GRANTED" else "DENIED"
                            } else if (defaultValue is String && defaultValue == "eu_consent_policy"
                                && (consentType == "AD_PERSONALIZATION" || consentType == "AD_USER_DATA")
                                && gdprApplies != null
                            ) {
                                consentMap[consentType] = if (gdprApplies == 1) "DENIED" else "GRANTED"
                            } else {
                                Log.w("UserMessagingPlatform", "Failed to get the default eu_consent_policy value.")
                            }
                        }

                        else -> androidx.compose.foundation.gestures.a_2.A(
                            status, "Invalid CoMo consent status: ", "UserMessagingPlatform"
                        )
                    }
                }
                Log.d("UserMessagingPlatform", "Update Firebase: $consentMap")
                // Each type and status string is turned into its enum through the cached valueOf
                // methods; if that fails, only that entry is dropped.
                val firebaseConsent = HashMap<Any?, Any?>()
                for (type in consentMap.keys) {
                    try {
                        val typeEnum = (typeValueOf.get() as Method).invoke(null, type) as Enum<*>
                        val method = statusValueOf.get() as Method
                        firebaseConsent[typeEnum] = method.invoke(null, consentMap[type]) as Enum<*>
                    } catch (e: Exception) {
                        Log.w("UserMessagingPlatform", "Failed to invoke the Firebase static method.", e)
                    }
                }
                // setConsent is invoked on the cached analytics instance only when at least one
                // entry was converted.
                if (setConsentMethod.get() != null && firebaseConsent.isNotEmpty()) {
                    try {
                        (setConsentMethod.get() as Method).invoke(analyticsInstance.get(), firebaseConsent)
                    } catch (e: Exception) {
                        Log.w("UserMessagingPlatform", "Failed to invoke Firebase method. ", e)
                    }
                }
            }
            // consentValues is cleared only after this branch has run, so the next write collects
            // a fresh set.
            consentValues.clear()
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(RemoteException::class)
    override fun accept(client: Any, result: Any) {
        // Sends a binder call whose layout depends on kind: 2 sends a Games snapshot change with
        // its contents, 3 the Nearby request built from strings, and every other kind the Nearby
        // request built from the byte array.
        when (kind) {
            2 -> {
                val source = result as TaskCompletionSource<Any?>
                val gamesClient = client as t2.f
                val firstId = secondary as String?
                val secondId = tertiary as String?
                val contents = quaternary as SnapshotContents
                // Closed contents make Preconditions.checkState throw IllegalStateException before
                // anything is sent.
                Preconditions.checkState(!contents.isClosed, "SnapshotContents already closed")
                val change = primary as SnapshotMetadataChange
                val teleporter = change.zza()
                // When the change returns a teleporter, its temp directory is set to the app cache
                // directory before the change goes into the parcel.
                if (teleporter != null) {
                    teleporter.setTempDir(gamesClient.context.cacheDir)
                }
                val driveContents = contents.zza()
                contents.zzb()
                try {
                    val service: D2.a_2 = gamesClient.service as t2.h
                    val callback = t2.e(source)
                    val entity = change as SnapshotMetadataChangeEntity
                    // The parcel is written in the order callback binder, two strings, metadata
                    // entity, drive contents, sent with code 12033; the service has to read the
                    // same order.
                    val parcel = service.U1()
                    parcel.writeStrongBinder(callback)
                    parcel.writeString(firstId)
                    parcel.writeString(secondId)
                    x_2.b(parcel, entity)
                    x_2.b(parcel, driveContents)
                    service.W1(12033, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            3 -> {
                // The result listener completes the task source; the two strings and the listener
                // holder come straight from the kind-3 constructor.
                val nearby = client as w0
                val source = result as TaskCompletionSource<Any?>
                val resultListener = G0_2(source)
                val listenerHolder = primary as ListenerHolder<*>
                val options = quaternary as AdvertisingOptions
                nearby.a(resultListener, secondary as String?, tertiary as String?, listenerHolder, options)
            }

            else -> {
                val nearby = client as w0
                val source = result as TaskCompletionSource<Any?>
                val resultListener = G0_2(source)
                // The connection listener is added to nearby.f before the request is sent.
                val connectionListener = c0_2(tertiary as ListenerHolder<*>)
                nearby.f.add(connectionListener)
                val service: L2.a_2 = nearby.service as A1_2
                // The parameters carry the wrapped result listener, the kind-4 byte array, the
                // string, the options and the connection listener, and are sent with code 2001.
                val params = zzms()
                params.b = v0(resultListener)
                params.i = primary as ByteArray?
                params.e = secondary as String?
                params.g = quaternary as AdvertisingOptions?
                params.h = connectionListener
                val parcel = service.zza()
                s_2.c(parcel, params)
                service.zzu(2001, parcel)
            }
        }
    }

    /**
     * Decodes one subtitle packet into at most one bitmap cue. The packet is loaded into buffer
     * and inflated when it starts with the zlib marker; control commands then set the colors,
     * region and two data offsets, and both fields are decoded into one pixel array. Any failed
     * check leaves cue null, and an empty cue list is emitted.
     */
    override fun f(
        data: ByteArray,
        offset: Int,
        length: Int,
        options: l_2,
        output: io.bidmachine.media3.common.util.d<io.bidmachine.media3.extractor.text.b_2>
    ) {
        val buffer = primary as io.bidmachine.media3.common.util.m_2
        buffer.D(data, offset + length)
        buffer.F(offset)
        // The Inflater is created on the first packet and reused for the ones that follow.
        if (quaternary == null) {
            quaternary = Inflater()
        }
        val inflater = quaternary as Inflater
        // zlib-compressed packets start with 0x78
        if (buffer.a() > 0 && (buffer.a[buffer.b].toInt() and 255) == 120) {
            val inflated = secondary as io.bidmachine.media3.common.util.m_2
            if (io.bidmachine.media3.common.util.s_2.G(buffer, inflated, inflater)) {
                // buffer is replaced by the inflated bytes only when inflation succeeds; otherwise
                // the raw packet is parsed.
                buffer.D(inflated.a, inflated.c)
            }
        }
        val vobsub = tertiary as io.bidmachine.media3.extractor.text.vobsub.a_2
        // State from the previous packet is reset first so it cannot leak into this cue.
        vobsub.c = false
        var cue: io.bidmachine.media3.common.text.b_2? = null
        vobsub.g = null
        vobsub.h = -1
        vobsub.i = -1
        val available = buffer.a()
        // Parsing goes on only when z() returns the same number that a() reported just before, at
        // least 2; the palette and size from the header must also be present.
        if (available >= 2 && buffer.z() == available) {
            val palette = vobsub.d
            if (palette != null && vobsub.b) {
                // The position is moved with G to the next z() value minus 2, and another z()
                // gives end, the bound for the command loop.
                buffer.G(buffer.z() - 2)
                val end = buffer.z()
                loop@ while (buffer.b < end && buffer.a() > 0) {
                    val command = buffer.t()
                    val colors = vobsub.a
                    // Commands 0 to 2 carry no data; 3 sets the four colors from palette indices,
                    // 4 adjusts them and is accepted only after 3, 5 sets the region, 6 records
                    // the two field offsets, and anything else ends the loop.
                    when (command) {
                        0, 1, 2 -> continue@loop
                        3 -> {
                            if (buffer.a() < 2)
                                break@loop
                            val t2 = buffer.t()
                            val t3 = buffer.t()
                            // Each of the two values holds two 4-bit indices, high nibble first;
                            // for example t2=0x21 sets colors[3] from index 2 and colors[2] from
                            // index 1.
                            colors[3] = io.bidmachine.media3.extractor.text.vobsub.a_2.a(t2 shr 4, palette)
                            colors[2] = io.bidmachine.media3.extractor.text.vobsub.a_2.a(t2 and 15, palette)
                            colors[1] = io.bidmachine.media3.extractor.text.vobsub.a_2.a(t3 shr 4, palette)
                            colors[0] = io.bidmachine.media3.extractor.text.vobsub.a_2.a(t3 and 15, palette)
                            vobsub.c = true
                        }

                        4 -> {
                            if (buffer.a() < 2 || !vobsub.c)
                                break@loop
                            val t2 = buffer.t()
                            val t3 = buffer.t()
                            colors[3] = io.bidmachine.media3.extractor.text.vobsub.a_2.c(colors[3], t2 shr 4)
                            colors[2] = io.bidmachine.media3.extractor.text.vobsub.a_2.c(colors[2], t2 and 15)
                            colors[1] = io.bidmachine.media3.extractor.text.vobsub.a_2.c(colors[1], t3 shr 4)
                            colors[0] = io.bidmachine.media3.extractor.text.vobsub.a_2.c(colors[0], t3 and 15)
                        }

                        5 -> {
                            if (buffer.a() < 6)
                                break@loop
                            val t2 = buffer.t()
                            val t3 = buffer.t()
                            val t4 = buffer.t()
                            val t5 = buffer.t()
                            val t6 = buffer.t()
                            val t7 = buffer.t()
                            // The six values pack four 12-bit numbers, with 1 added to right and
                            // bottom. For t2=0x01, t3=0x23, t4=0x45, left is 0x012=18 and right is
                            // 0x345+1=838, so the width is 820.
                            vobsub.g = Rect(t2 shl 4 or (t3 shr 4), t5 shl 4 or (t6 shr 4), ((t3 and 15) shl 8 or t4) + 1, ((t6 and 15) shl 8 or t7) + 1)
                        }

                        6 -> {
                            if (buffer.a() < 4)
                                break@loop
                            // The first offset is read for the decode pass that gets true, the
                            // second for the pass that gets false.
                            vobsub.h = buffer.z()
                            vobsub.i = buffer.z()
                        }

                        else -> break@loop
                    }
                }
            }
            if (vobsub.d != null && vobsub.b && vobsub.c) {
                val region = vobsub.g
                // A cue needs colors, both offsets and a region at least 2 by 2; for example a
                // region 1 pixel high yields no cue.
                if (region != null && vobsub.h != -1 && vobsub.i != -1 && region.width() >= 2 && region.height() >= 2) {
                    val width = region.width()
                    // Both decode passes write into one shared pixel array of width times height,
                    // each starting from its own offset.
                    val pixels = IntArray(region.height() * width)
                    val bitReader = cH()
                    buffer.F(vobsub.h)
                    bitReader.o(buffer)
                    vobsub.b(bitReader, true, region, pixels)
                    buffer.F(vobsub.i)
                    bitReader.o(buffer)
                    vobsub.b(bitReader, false, region, pixels)
                    val bitmap = Bitmap.createBitmap(pixels, region.width(), region.height(), Bitmap.Config.ARGB_8888)
                    // Position and size are scaled by the header frame size: with e=720, a region
                    // with left 72 and width 360 gives 0.1 and 0.5.
                    val left: Float = region.left.toFloat() / vobsub.e
                    val top: Float = region.top.toFloat() / vobsub.f
                    val relativeWidth: Float = region.width().toFloat() / vobsub.e
                    val relativeHeight: Float = region.height().toFloat() / vobsub.f
                    cue = io.bidmachine.media3.common.text.b_2(
                        null,
                        null,
                        null,
                        bitmap,
                        top,
                        0,
                        0,
                        left,
                        0,
                        Int.MIN_VALUE,
                        -3.4028235E38f,
                        relativeWidth,
                        relativeHeight,
                        false,
                        -16777216,
                        Int.MIN_VALUE,
                        0.0f
                    )
                }
            }
        }
        // Exactly one result is emitted for every packet, with an empty cue list when no cue was
        // built.
        val cues = if (cue != null) Q_2.B(cue) else B0_2.f
        output.accept(io.bidmachine.media3.extractor.text.b_2(cues, -9223372036854775807L, 5000000L))
    }

    /**
     * Assembles r_2 from the FirebaseApp and context held in the c_2 objects in primary and
     * tertiary, plus the get() results of secondary and quaternary, which are called again on
     * every invocation.
     */
    override fun get(): Any {
        val app = (primary as c_2).c as FirebaseApp
        val firstDependency = (secondary as E4.d).get() as F4.m_2
        val context = (tertiary as c_2).c as q6.i
        val secondDependency = (quaternary as E4.d).get() as f0
        return r_2(app, firstDependency, context, secondDependency)
    }

    override fun getCueReplacementBehavior(): Int {
        return 2
    }

    @Suppress("UNCHECKED_CAST")
    fun trackPendingUrls() {
        // Sends the pending list once through G_2.g with the kind-16 tracker, then clears primary
        // so a repeated call sends nothing.
        val pending = primary as List<String>?
        if (pending != null) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.G_2.g(quaternary as L0_2, pending, null, 14)
            this.primary = null
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Reverses encrypt: ivBytes must be the raw IV bytes, meaning the Base64 first element of
     * encrypt's Pair decoded, and encString its second element. Returns null until initKeyStore
     * has filled tertiary.
     */
    fun decrypt(encString: String, ivBytes: ByteArray): String? {
        tertiary?.let {
            val key = primary as SecretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The 128-bit tag length must match the one encrypt uses; GCM checks the tag once the
            // whole ciphertext has been read.
            val spec = GCMParameterSpec(128, ivBytes)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)

            val encBytes = Base64.decode(encString, Base64.DEFAULT)
            val inputStream = ByteArrayInputStream(encBytes)

            val cipherInputStream = CipherInputStream(inputStream, cipher)
            val values = ArrayList<Byte>()
            var nextByte: Int
            // Bytes are read one at a time until -1 marks the end of the stream, then copied into
            // an array and decoded as UTF-8.
            while (cipherInputStream.read().also { nextByte = it } != -1) {
                values.add(nextByte.toByte())
            }

            val bytes = ByteArray(values.size)
            for (i in values.indices) {
                bytes[i] = values[i]
            }
            return String(bytes, charset("UTF-8"))
        }
        return null
    }

    /**
     * Kind 21 registers the property-change receiver once; any other kind runs the Keystore setup
     * that encrypt and decrypt depend on.
     */
    fun initKeyStore() {
        when (kind) {
            21 -> {
                r0.a_2.a("%s : start", "OneDTPropertyWatchdog")
                val context = secondary as Context?
                if (context != null) {
                    (primary as t0.a_2?)?.let {
                        // it.b records that the receiver is registered, so repeated calls do not
                        // register it a second time.
                        if (!it.b) {
                            val intentFilter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
                            // API 33 and above go through a separate helper; older versions use
                            // the plain registerReceiver overload.
                            if (Build.VERSION.SDK_INT >= 33) {
                                io.bidmachine.rendering.internal.screenshot.a_2.t(context, it, intentFilter)
                            } else {
                                context.registerReceiver(it, intentFilter)
                            }
                            (primary as t0.a_2).b = true
                        }
                    }
                }
            }

            else -> {
                r0.a_2.a("%s : init", "EncryptionManager")
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // AndroidKeyStore has to be loaded with a null parameter before any alias lookup.
                keyStore.load(null)

                // The key is generated only when the alias is absent and reused on later runs;
                // quaternary must hold the spec from the kind-22 constructor, otherwise the cast
                // fails.
                if (!keyStore.containsAlias("dtx_ignite_service_storage")) {
                    val keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                    keyGen.init(quaternary as KeyGenParameterSpec)
                    keyGen.generateKey()
                }

                val key = keyStore.getKey("dtx_ignite_service_storage", null)
                // secondary and tertiary are set only after a SecretKey is found, and encrypt and
                // decrypt test them, so a failed lookup makes both return null.
                if (key is SecretKey) {
                    primary = key
                    secondary = r4.a_2()
                    tertiary = q1.m_2()
                }
            }
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Returns Pair(IV, ciphertext), both Base64 with DEFAULT flags, which wraps lines and adds a
     * trailing newline that Base64.decode in decrypt accepts. A new 12-byte IV on every call
     * avoids reusing a GCM nonce under the same key.
     */
    fun encrypt(secureData: String): Pair<String, String>? {
        secondary?.let {
            val key = primary as SecretKey
            val iv: ByteArray = SecureRandom().generateSeed(12)
            val encryptionSpec = GCMParameterSpec(128, iv)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key, encryptionSpec)

            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream = CipherOutputStream(outputStream, cipher)
            cipherOutputStream.write(secureData.toByteArray(charset("UTF-8")))
            // Closing the cipher stream finishes the cipher and appends the 16-byte GCM tag, so
            // the output bytes are complete only after close.
            cipherOutputStream.close()

            val encBytes = outputStream.toByteArray()
            outputStream.close()

            val ivString: String = Base64.encodeToString(iv, Base64.DEFAULT)
            val encString: String = Base64.encodeToString(encBytes, Base64.DEFAULT)
            return Pair(ivString, encString)
        }
        return null
    }

    /**
     * Kind-10 step: the token c from the response, the stored credential and the tenant form a
     * p0_2 request, which goes through the stored u4_2 with the same callback.
     */
    override fun k(response: com.google.android.gms.internal.firebase_auth_api.M) {
        val token = (response as zzaia).c
        val tenantId = secondary as String?
        val credential = primary as EmailAuthCredential
        val request = p0_2(credential, token, tenantId)
        val callback = tertiary as E_2
        (quaternary as u4_2).h(request, callback)
    }

    @Suppress("UNCHECKED_CAST")
    fun getBundleWithRequest(str: String?): Bundle {
        val bundle = buildBaseBundle()
        if (str != null) {
            val map = quaternary as ConcurrentHashMap<String, String>
            val func = map[str]
            bundle.putString("request_id", str)
            if (func != null) {
                bundle.putString("function_type", func)
                map.remove(str)
            }
        }
        return bundle
    }

    /**
     * Adds app_id and session_id only when those slots hold strings; each event method starts from
     * this bundle.
     */
    fun buildBaseBundle(): Bundle {
        val bundle = Bundle()
        (secondary as String?)?.let {
            bundle.putString("app_id", it)
        }
        (tertiary as String?)?.let {
            bundle.putString("session_id", it)
        }
        return bundle
    }

    /**
     * Unlike sendRequestEvent, this does not record the id, so getBundleWithRequest later finds no
     * function type for it.
     */
    fun sendPreparingEvent(requestType: String, requestId: String, json: JSONObject) {
        val bundle = buildBaseBundle().apply {
            putString("request_id", requestId)
            putString("function_type", requestType)
            putString("payload", json.toString())
        }
        (primary as u_2).a(bundle, "cloud_games_preparing_request")
    }

    @Suppress("UNCHECKED_CAST")
    fun sendRequestEvent(requestType: String, requestId: String, json: JSONObject) {
        val bundle = buildBaseBundle().apply {
            putString("request_id", requestId)
            putString("function_type", requestType)
            (quaternary as ConcurrentHashMap<String, String>)[requestId] = requestType
            putString("payload", json.toString())
        }
        (primary as u_2).a(bundle, "cloud_games_sent_request")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any>) {
        val uiTaskCompletionSource = secondary as TaskCompletionSource<Any?>
        if (task.isSuccessful && task.result != null && !TextUtils.isEmpty((task.result as IntegrityTokenResponse).token())) {
            val token = (task.result as IntegrityTokenResponse).token()
            val tokenResult = w_2(null, token, null)
            uiTaskCompletionSource.setResult(tokenResult)
            return
        }
        // The exception message is logged when there is one, otherwise an empty string.
        androidx.recyclerview.widget.a_2.y(
            "Play Integrity Token fetch failed, falling back to Recaptcha",
            if (task.exception == null) "" else task.exception!!.message, "zza"
        )
        (primary as zza).b(
            tertiary as FirebaseAuth, quaternary as Activity, uiTaskCompletionSource
        )
    }

    /**
     * Checks run in this order: parameters present, both keys present, each key length equal to
     * the parameters' size, ID requirement consistent with quaternary, then the output prefix
     * chosen by variant. For example parameters.a = 16 with a 32-byte AES key throws "AES key size
     * mismatch".
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesCtrHmacAeadKey(): H2_2 {
        val parameters = primary as L2_2?
            ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKey = secondary as u4_2?
        if (aesKey != null) {
            val hmacKey = tertiary as u4_2?
            if (hmacKey != null) {
                val aesKeySize = (aesKey.c as com.google.android.gms.internal.firebase_auth_api.d).a.size
                if (parameters.a != aesKeySize) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                val hmacKeySize = (hmacKey.c as com.google.android.gms.internal.firebase_auth_api.d).a.size
                if (parameters.b != hmacKeySize) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                // parameters.a() tells whether an ID is required; quaternary must be non-null
                // exactly when it does.
                if (parameters.a() && quaternary as Int? == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!(primary as L2_2).a() && quaternary as Int? != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = (primary as L2_2).e
                // Variant n uses the fixed prefix T4.a and needs no ID; m and l build the prefix
                // from the ID through T4.a(Int) and T4.b(Int).
                val outputPrefix: com.google.android.gms.internal.firebase_auth_api.d = if (variant === p2_2.n) {
                    T4.a
                } else if (variant === p2_2.m) {
                    T4.a(quaternary as Int)
                } else if (variant === p2_2.l) {
                    T4.b(quaternary as Int)
                } else {
                    throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (primary as L2_2).e)
                }
                return H2_2(primary as L2_2, secondary as u4_2, tertiary as u4_2, outputPrefix, quaternary as Int?)
            }
        }
        // Reached when either key slot is null.
        throw GeneralSecurityException("Cannot build without key material")
    }

    /**
     * All four values must be set, and the first missing one in the order key size, variant, IV
     * size, tag size names the exception; R2_2 takes them in a different order, with variant last.
     */
    @Throws(GeneralSecurityException::class)
    fun buildGcmParameters(): R2_2 {
        val keySize = primary as Int?
            ?: throw GeneralSecurityException("Key size is not set")
        val variant = quaternary as p2_2?
            ?: throw GeneralSecurityException("Variant is not set")
        val ivSize = secondary as Int?
            ?: throw GeneralSecurityException("IV size is not set")
        val tagSize = tertiary as Int?
            ?: throw GeneralSecurityException("Tag size is not set")
        return R2_2(keySize, ivSize, tagSize, variant)
    }

    /**
     * Sets the tag size to 16 so that buildGcmParameters passes its tag check.
     */
    fun useDefaultTagSize() {
        tertiary = 16
    }

    /**
     * Sets the IV size to 12 so that buildGcmParameters passes its IV check.
     */
    fun useDefaultIvSize() {
        secondary = 12
    }

    /**
     * Keyed by h4.a in the primary map: a first registration stores it, an equal one changes
     * nothing, and a non-equal one throws. Equality is tested in both directions, so both equals
     * implementations must agree.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(h4: H4_2) {
        val keyClass = h4.a
        val map = primary as HashMap<Any?, Any?>
        if (map.containsKey(keyClass)) {
            val currentSerializer = map[keyClass] as H4_2
            if (currentSerializer != h4 || h4 != currentSerializer) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + keyClass.toString())
            }
        } else {
            map[keyClass] = h4
        }
    }

    /**
     * Same rule as registerKeySerializer, but parsers are kept in the tertiary map.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(w4: W4_2) {
        val keyClass = w4.a
        val map = tertiary as HashMap<Any?, Any?>
        if (map.containsKey(keyClass)) {
            val currentParser = map[keyClass] as W4_2
            if (currentParser != w4 || w4 != currentParser) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + keyClass.toString())
            }
        } else {
            map[keyClass] = w4
        }
    }

    /**
     * A failed task whose FirebaseAuthException code ends in INVALID_RECAPTCHA_TOKEN is retried:
     * the config is fetched again with the second argument true and chained into the stored
     * continuation. Every other outcome, success included, returns the original task unchanged.
     */
    override fun then(task: Task<Any>): Any {
        var result: Task<*> = task
        if (!task.isSuccessful) {
            // A failed task without an exception makes checkNotNull throw here.
            val e: Exception = Preconditions.checkNotNull(task.exception)
            if ((e is FirebaseAuthException) && e.errorCode.endsWith("INVALID_RECAPTCHA_TOKEN")) {
                val tenantId = secondary as String?
                if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
                    Log.i(
                        "RecaptchaCallWrapper",
                        "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " + tenantId
                    )
                }
                result = (primary as zzbv).b(tenantId, true, tertiary as RecaptchaAction)
                    .continueWithTask(quaternary as j)
            }
        }
        return result
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // Sizes are in bytes: 16, 24 and 32 match AES-128, AES-192 and AES-256. Any other value
        // throws and leaves primary unchanged.
        if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize)
            )
        } else {
            primary = keySize
        }
    }

    /**
     * Builds a1 from the zzb() results of the four slots, read in slot order and asked again on
     * every call.
     */
    override fun zzb(): Any {
        val consentStore = (primary as j3_2).zzb() as h
        val secondPart: m3_2 = (secondary as ej).zzb()
        val thirdPart = (tertiary as j3_2).zzb() as p_2
        val fourthPart = (quaternary as j3_2).zzb() as B_2
        return a1(consentStore, secondPart, thirdPart, fourthPart)
    }

}
