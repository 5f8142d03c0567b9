/*
 * Keeps five untyped slots whose meaning is fixed by the integer kind that each constructor sets,
 * so one class fills many small roles: a persisted queue of topic operations, synchronous and
 * asynchronous daemon requests, key-parameter validation, an AES key wrapped with a public key,
 * audio-focus tracking, a replaceable coroutine task, a subtitle that builds cues per timestamp,
 * auth callbacks and several dependency factories. Each constructor writes its arguments into the
 * slots in its own order, and every method casts the slots back to the types its matching
 * constructor stored, so a method only works on a holder built for that layout. get, k and zza
 * switch on kind to choose a branch, while the other methods assume one layout without checking
 * kind. The slots are public and mutable, and some methods overwrite them: trackLastClick clears
 * second and rescheduleTask replaces fourth.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair

import app.appinfo.ContextInfo
import app.backends.BackendLookup
import app.bindings.BindingFactory
import app.cloudgame.DaemonBridge
import app.cloudgame.RequestSupplier
import app.cloudgame.ResponseCallback
import app.cloudgame.ResponseConsumer
import app.components.InstanceFactory
import app.components.QualifiedKey
import app.dispatch.ExecutionContext
import app.eventstore.EventStorage
import app.guard.StorageGuard
import app.inject.InstanceHolder
import app.inject.ValueFactory
import app.inject.ValueProvider
import app.messagetypes.MessageTypes
import app.providers.InstanceSource
import app.scheduler.EventScheduler
import app.settings.RemoteSettingsSource
import app.settings.SettingsFetcher
import app.settings.SettingsRegistry
import app.settings.SettingsStorage
import app.sources.SourceSpec
import app.tasks.TaskAction
import app.timeformat.TimeFormats
import app.transport.PayloadEncoding
import app.transport.PayloadTransformer
import app.transport.ScheduleCallback
import app.transport.TransportEvent
import app.transportruntime.DeliveryContext
import app.transportruntime.DeliveryContextBase
import app.transportruntime.EncodedPayload
import app.transportruntime.RuntimeServices
import app.workscheduling.WorkPlanner

import coil.ComponentRegistry
import coil.fetch.Fetcher
import coil.map.Mapper

import com.facebook.FacebookRequestError
import com.facebook.GraphResponse
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Base64Utils
import com.google.android.gms.internal.ads.Qj
import com.google.android.gms.internal.firebase_auth_api.E0_2
import com.google.android.gms.internal.firebase_auth_api.J0_2
import com.google.android.gms.internal.firebase_auth_api.Z0_2
import com.google.android.gms.internal.firebase_auth_api.Z1_2
import com.google.android.gms.internal.firebase_auth_api.p2_2
import com.google.android.gms.internal.firebase_auth_api.u4_2
import com.google.android.gms.internal.firebase_auth_api.x2
import com.google.android.gms.internal.firebase_auth_api.zzaia
import com.google.android.gms.internal.measurement.A5
import com.google.android.gms.internal.measurement.Q7
import com.google.android.gms.internal.measurement.R6_2
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuthRegistrar
import com.google.firebase.installations.FirebaseInstallationsApi
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.L0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.M0_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.TimeZone
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds five untyped slots whose meaning depends on [kind]; each kind backs a different role
 * (queue, request, subtitle, audio focus, factory, callback, ...).
 */
class SwitchableHolder(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var fourth: Any?,
    @JvmField var fifth: Any?,
    @JvmField val kind: Int
) : ValueFactory, com.google.android.gms.internal.firebase_auth_api.b0, InstanceFactory,
    io.bidmachine.media3.extractor.text.e, BindingFactory {

    companion object {
        @JvmStatic
        fun loadQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): SwitchableHolder {
            val holder = SwitchableHolder(preferences, executor)
            val queue = holder.fourth as ArrayDeque<String>
            // Locking the deque makes the clear-and-refill one step for any code that also
            // synchronizes on this deque.
            synchronized(queue) {
                queue.clear()
                // A missing key reads as the empty default, which takes the early return below.
                val persisted = (holder.first as SharedPreferences).getString(
                    holder.second as String, ""
                )
                // Returns with an empty queue when nothing is stored or the stored value lacks the
                // separator. For example, a stored "a" loads nothing, while "a," loads one item.
                if (TextUtils.isEmpty(persisted) || !persisted!!.contains(holder.third as String)) {
                    return holder
                }
                // The separator is used as a regex, and "," has no special meaning there. For
                // example, "x,,y," splits into "x", "", "y", "".
                val parts = persisted.split((holder.third as String).toRegex())
                if (parts.isEmpty()) {
                    // The error is only logged, and loading goes on with whatever tokens exist.
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (token in parts) {
                    // Skips empty tokens, so "x,,y," leaves the queue holding x then y.
                    if (!TextUtils.isEmpty(token)) {
                        queue.add(token)
                    }
                }
            }
            return holder
        }

        @JvmStatic
        fun requestGraphResponse(type: Int, context: Context, timeoutSec: Int): GraphResponse {
            return try {
                val payload = JSONObject().put("type", MessageTypes.nameOf(type))
                SwitchableHolder(context, payload, null).awaitResponse(timeoutSec)
            } catch (error: Exception) {
                // Only JSON, execution, interruption and timeout failures become an error
                // response; any other exception propagates to the caller.
                if (error !is JSONException && error !is ExecutionException &&
                    error !is InterruptedException && error !is TimeoutException
                ) {
                    throw error
                }
                // For the listed failures the caller gets a GraphResponse carrying error code -1
                // instead of an exception.
                DaemonBridge.errorResponse(
                    FacebookRequestError(
                        -1,
                        "DAEMON_REQUEST_EXECUTE_ASYNC_FAILED",
                        "Unable to correctly create the request or obtain response"
                    ),
                    null
                )
            }
        }

        @JvmStatic
        fun executeAsync(
            context: Context,
            payload: JSONObject?,
            callback: ResponseCallback?,
            type: Int
        ) {
            try {
                // With a non-null payload, put adds "type" to the caller's own JSONObject, because
                // put returns the same object.
                val body = (payload ?: JSONObject()).put("type", MessageTypes.nameOf(type))
                val holder = SwitchableHolder(context, body, callback)
                // supplyAsync without an executor runs the supplier on the common fork-join pool,
                // and the consumer gets its result. Failures inside the future are not caught by
                // this try block, which only covers building the request.
                CompletableFuture.supplyAsync(RequestSupplier(holder)).thenAccept(ResponseConsumer(holder))
            } catch (error: Exception) {
                // TimeoutException is not listed here because nothing on this path waits.
                if (error !is JSONException && error !is ExecutionException && error !is InterruptedException) {
                    throw error
                }
                // With a null callback, the error response for these failures is dropped.
                callback?.onCompleted(
                    DaemonBridge.errorResponse(
                        FacebookRequestError(
                            -1,
                            "DAEMON_REQUEST_EXECUTE_ASYNC_FAILED",
                            "Unable to correctly create the request or obtain response"
                        ),
                        null
                    )
                )
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createWithTypeUrl(
            typeUrl: String,
            factory: Z0_2,
            keyTemplate: p2_2,
            outputPrefix: x2,
            keyId: Int?
        ): SwitchableHolder {
            if (keyId != null && outputPrefix == x2.e) {
                throw GeneralSecurityException(
                    "Cannot set idRequirement for OutputPrefixType RAW"
                )
            }
            if (keyId == null && outputPrefix != x2.e) {
                throw GeneralSecurityException(
                    "Cannot have null idRequirement unless OutputPrefixType is RAW"
                )
            }
            // Every character must lie between '!' (0x21) and '~' (0x7E), so spaces are rejected
            // too. For example, "a/b c" fails at position 3.
            for (i in typeUrl.indices) {
                val ch = typeUrl[i]
                if (ch < '!' || ch > '~') {
                    throw GeneralSecurityException(
                        "typeURL $typeUrl contains non-ascii character at position $i"
                    )
                }
            }
            // Kind 6 layout: the type URL, factory, template, output prefix and keyId in slots
            // first through fifth.
            return SwitchableHolder(
                typeUrl, factory, keyTemplate, outputPrefix, keyId, kind = 6
            )
        }
    }

    /** Kind 11 leaves every slot empty; kind 12 prepares an AES key and the cipher names. */
    constructor(kind: Int) : this(null, null, null, null, null, kind) {
        // Only kind 12 fills slots here; any other kind, such as 11, keeps every slot null.
        when (kind) {
            12 -> {
                first = Q7.p(com.moloco.sdk.internal.ortb.model.f0(10))
                second = Q7.p(com.moloco.sdk.internal.ortb.model.f0(11))
                val keyAlgorithm = Q7.p(com.moloco.sdk.internal.ortb.model.f0(12))
                third = Q7.p(com.moloco.sdk.internal.ortb.model.f0(13))
                // Reading keyAlgorithm.value here resolves that value during construction, so an
                // unknown algorithm makes the constructor throw NoSuchAlgorithmException.
                val generator = KeyGenerator.getInstance(keyAlgorithm.value as String)
                // 256 bits gives the 32 key bytes that encryptWithRsa later encrypts.
                generator.init(256)
                val encoded = generator.generateKey().encoded
                // fourth keeps the generated key, and first and second keep the lazy values that
                // encryptWithRsa resolves as the key-factory algorithm and the cipher
                // transformation.
                fourth = SecretKeySpec(encoded, keyAlgorithm.value as String)
                fifth = Q7.p(com.moloco.sdk.internal.ortb.model.f0(14))
            }
        }
    }

    constructor(spec: SourceSpec, descriptor: R6_2, entries: HashMap<*, *>) :
        this(ConcurrentHashMap<Any?, Any?>(), spec, descriptor, null, entries, 7) {
        com.facebook.appevents.k.h(!entries.isEmpty())
        // fourth is passed in as null and assigned A5.c only after the call above on the entries
        // map.
        fourth = A5.c
    }

    constructor(
        scope: CoroutineScope,
        timeProvider: com.moloco.sdk.internal.services.m_2,
        taskName: String
    ) : this(scope, timeProvider, taskName, null, null, 10) {
        // The default time zone is read once, when the holder is created, and used for the
        // HH:mm:ss formatter kept in fifth.
        val zone = TimeZone.getDefault()
        fifth = TimeFormats.forPattern("HH:mm:ss", zone)
    }

    /**
     * Kind 3 layout used by k and zza: first request, second user, third token callback, fourth
     * token, fifth callback.
     */
    constructor(
        request: com.google.android.gms.internal.consent_sdk.c_2,
        tokenCallback: com.google.android.gms.internal.firebase_auth_api.E_2,
        callback: com.google.android.gms.internal.firebase_auth_api.b0,
        user: com.google.android.gms.internal.firebase_auth_api.t0_2,
        token: zzaia,
        helper: u4_2
    ) : this(request, user, tokenCallback, token, callback, 3)

    /**
     * Kind 4 layout: first callback, second token callback, third token, fourth request, fifth
     * helper, which k passes on to u4_2.f.
     */
    constructor(
        request: com.google.android.gms.internal.consent_sdk.c_2,
        tokenCallback: com.google.android.gms.internal.firebase_auth_api.E_2,
        callback: com.google.android.gms.internal.firebase_auth_api.b0,
        token: zzaia,
        helper: u4_2
    ) : this(callback, tokenCallback, token, request, helper, 4)

    /**
     * Kind 5 layout: first callback, second token, third providerId, fourth token callback, fifth
     * owner. k and zza reach it through their else branches.
     */
    constructor(
        owner: com.google.android.gms.internal.firebase_auth_api.l_2,
        callback: com.google.android.gms.internal.firebase_auth_api.l_2,
        token: zzaia,
        providerId: String,
        tokenCallback: com.google.android.gms.internal.firebase_auth_api.E_2
    ) : this(callback, token, providerId, tokenCallback, owner, 5)

    /**
     * Kind 13 layout for trackLastClick: first event service, second click URLs, third trackers,
     * and fourth and fifth from the two factory calls.
     */
    constructor(
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
        clickTrackingUrls: List<*>?,
        additionalTrackers: ArrayList<*>?
    ) : this(
        customUserEventBuilderService,
        clickTrackingUrls,
        additionalTrackers,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l_2.a(),
        M0_2.a(),
        13
    )

    constructor(context: Context) :
        this(null, AtomicBoolean(false), AtomicBoolean(false), io.bidmachine.util.a_2(), null, 16) {
        var manager: AudioManager? = null
        // Any failure while getting the service leaves first null. requestAudioFocus then returns
        // false and abandonAudioFocus does nothing.
        try {
            val applicationContext = context.applicationContext
            val systemService = applicationContext.getSystemService("audio")
            manager = systemService as? AudioManager
        } catch (ignored: Throwable) {
        }
        first = manager
        // The lazy value in fifth receives this holder. It is only resolved on API 26 and above,
        // inside the two focus methods.
        fifth = Q7.p(io.bidmachine.p_2(this, 20))
    }

    constructor(context: Context, payload: JSONObject, callback: ResponseCallback?) :
        this(context, payload, callback, null, null, 2) {
        // Creates the shared bridge on first use while holding the class lock, so concurrent
        // constructors cannot create two bridges.
        val bridge = synchronized(DaemonBridge::class.java) {
            if (DaemonBridge.instance == null) {
                DaemonBridge.instance = DaemonBridge(context)
            }
            DaemonBridge.instance
        }
        // Reads the pending-request store while holding the bridge instance's monitor. fourth then
        // refers to that shared store.
        val pending = synchronized(bridge) {
            DaemonBridge.pendingRequests
        }
        fourth = pending
        fifth = ContextInfo.from(context)
    }

    constructor(
        root: io.bidmachine.media3.extractor.text.ttml.c_2,
        styles: HashMap<*, *>,
        regionMap: HashMap<*, *>,
        imageMap: HashMap<*, *>
    ) : this(root, null, Collections.unmodifiableMap(styles), regionMap, imageMap, 15) {
        // A TreeSet sorts the times and drops duplicates. For example, times 0, 500, 500 and 200
        // become the array [0, 200, 500].
        val times = TreeSet<Long>()
        var index = 0
        // The set is handed to root.d and then copied into a long array, which the event-time
        // methods search.
        root.d(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[index] = iterator.next()
            index++
        }
        second = eventTimes
    }

    /**
     * Kind 1 layout: first installations, second fetcher, third storage, fourth time source, fifth
     * app details. get reorders them into the RemoteSettingsSource arguments.
     */
    constructor(
        timeSourceProvider: ValueProvider,
        installationsHolder: InstanceHolder,
        appDetailsProvider: ValueProvider,
        fetcherProvider: ValueProvider,
        storageProvider: ValueProvider
    ) : this(installationsHolder, fetcherProvider, storageProvider, timeSourceProvider, appDetailsProvider, 1)

    /**
     * Kind 0 layout: first app, second installations, third context holder, fourth settings, fifth
     * logger.
     */
    constructor(
        appHolder: InstanceHolder,
        installationsHolder: InstanceHolder,
        settingsProvider: ValueProvider,
        loggerProvider: ValueProvider,
        contextHolder: InstanceHolder
    ) : this(appHolder, installationsHolder, contextHolder, settingsProvider, loggerProvider, 0)

    /**
     * Kind 9 layout: preferences, the fixed key "topic_operation_queue", the separator ",", an
     * empty deque and the executor.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) :
        this(preferences, "topic_operation_queue", ",", ArrayDeque<String>(), executor, 9)

    /**
     * Kind 14 layout: first and second hold clock.a results for the two loopers, third the
     * listener, and both fourth and fifth the target.
     */
    constructor(
        target: Any?,
        looper: Looper,
        secondLooper: Looper,
        clock: io.bidmachine.media3.common.util.o_2,
        listener: io.bidmachine.media3.exoplayer.m_2
    ) : this(clock.a(looper, null), clock.a(secondLooper, null), listener, target, target, 14)

    /**
     * Kind 17 copies each registry list, and toMutableList returns an ArrayList, which the two add
     * methods cast to. Appending therefore never touches the registry.
     */
    constructor(registry: ComponentRegistry) : this(
        registry.interceptors.toMutableList(),
        registry.mappers.toMutableList(),
        registry.keyers.toMutableList(),
        registry.fetcherFactories.toMutableList(),
        registry.decoderFactories.toMutableList(),
        17
    )

    /**
     * Sends the click-tracking URLs at most once. Clearing second after the first send makes later
     * calls do nothing.
     */
    fun trackLastClick(lastClickPosition: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g) {
        val clickTrackingUrls = second as List<*>?
        if (clickTrackingUrls != null) {
            val buttons = (fourth as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j).q()
            G_2.h(
                fifth as L0_2,
                clickTrackingUrls as List<String>,
                buttons,
                first as com.moloco.sdk.internal.services.events.c_2,
                lastClickPosition
            )
            second = null
        }
    }

    /**
     * Being synchronized means two concurrent calls cannot both see the old job and launch. Called
     * twice in a row, only the second job keeps running if the first was still active.
     */
    @Synchronized
    fun rescheduleTask(delayMillis: Long, block: TaskAction) {
        val existing = fourth as Job?
        if (existing != null) {
            if (existing.isActive) {
                existing.cancel(null)
                MolocoLogger.info(
                    "IlrdScheduler",
                    "Task " + (third as String) + " cancelled"
                )
            }
        }
        // The launched Job goes into fourth, so the next call can cancel it.
        fourth = (first as CoroutineScope).launch(
            block = com.moloco.sdk.internal.ilrd.z_2(this, delayMillis, block, null)
        )
    }

    /**
     * Acts only when the flag changes from true to false, so a repeated call, or a call with no
     * granted request, does nothing.
     */
    fun abandonAudioFocus() {
        val audioManager = first as AudioManager?
        if (audioManager != null && (second as AtomicBoolean).compareAndSet(true, false)) {
            try {
                // API 26 and above releases the lazily built AudioFocusRequest. Older versions
                // pass the listener kept in fourth.
                if (Build.VERSION.SDK_INT >= 26) {
                    androidx.core.text.a_2.v(
                        audioManager,
                        (fifth as Lazy<*>).value as AudioFocusRequest
                    )
                    return
                }
                audioManager.abandonAudioFocus(fourth as io.bidmachine.util.a_2)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Returns true at once when focus is already marked as held. Otherwise it sets the flag before
     * asking, so a concurrent caller does not send a second request.
     */
    fun requestAudioFocus(): Boolean {
        val audioManager = first as AudioManager? ?: return false
        val flag = second as AtomicBoolean
        if (!flag.compareAndSet(false, true)) {
            return true
        }
        val result: Int? = try {
            if (Build.VERSION.SDK_INT >= 26) {
                audioManager.requestAudioFocus(
                    (fifth as Lazy<*>).value as AudioFocusRequest
                )
            } else {
                // Before API 26, transient focus is requested on the music stream, with fourth as
                // the listener.
                audioManager.requestAudioFocus(
                    fourth as io.bidmachine.util.a_2,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
        } catch (ignored: Throwable) {
            null
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED counts. A failed or delayed result, or an exception
        // (which gives null), clears the flag so a later call asks again.
        val granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        if (!granted) {
            flag.set(false)
        }
        return granted
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Works on a kind 12 holder. The Base64 text is decoded as an X.509-encoded public key, and
     * the 32-byte AES key from fourth is encrypted with it. second names the cipher transformation
     * and first the key-factory algorithm.
     */
    fun encryptWithRsa(rsaPublicKey: String): ByteArray {
        val aesKey = fourth as SecretKeySpec
        val cipher = Cipher.getInstance(
            (second as Lazy<*>).value as String
        )
        val keyBytes = Base64.decode(rsaPublicKey, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val publicKey: PublicKey = KeyFactory
            .getInstance((first as Lazy<*>).value as String)
            .generatePublic(keySpec)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(aesKey.encoded)
    }

    /**
     * Appends a fetcher factory and its type as a pair to the kind 17 fetcher list in fourth.
     */
    fun add(factory: Fetcher.Factory<*>, type: Class<*>) {
        (fourth as ArrayList<Any?>).add(kotlin.Pair(factory, type))
    }

    /**
     * Expects all five slots to hold QualifiedKey values and passes them, in slot order, to the
     * registrar lambda together with the lookup.
     */
    override fun createComponent(lookup: ComponentLookup): Any? {
        val c1 = fourth as QualifiedKey
        val e1 = fifth as QualifiedKey
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            first as QualifiedKey,
            second as QualifiedKey,
            third as QualifiedKey,
            c1,
            e1,
            lookup
        )
    }

    /**
     * Appends a mapper and its type to the kind 17 mapper list in second.
     */
    fun add(mapper: Mapper<*, *>, type: Class<*>) {
        (second as ArrayList<Any?>).add(kotlin.Pair(mapper, type))
    }

    /**
     * Each call asks the providers again and builds a new instance, so the result is never cached
     * here.
     */
    override fun get(): Any? {
        return when (kind) {
            0 -> {
                val app = (first as InstanceHolder).instance as FirebaseApp
                val installations = (second as InstanceHolder).instance as FirebaseInstallationsApi
                val settings = (fourth as ValueProvider).get() as SettingsRegistry
                val logger = (fifth as ValueProvider).get() as EventLogWriter
                val backgroundContext = (third as InstanceHolder).instance as ExecutionContext
                SessionEventPublisher(app, installations, settings, logger, backgroundContext)
            }

            1 -> {
                // Kind 1 reads the slots out of order (fourth, first, fifth, second, third) to
                // match the constructor parameters of RemoteSettingsSource.
                val timeSource = (fourth as ValueProvider).get() as TimeSource
                val installations = (first as InstanceHolder).instance as FirebaseInstallationsApi
                val appDetails = (fifth as ValueProvider).get() as ApplicationDetails
                val fetcher = (second as ValueProvider).get() as SettingsFetcher
                val storage = (third as ValueProvider).get() as SettingsStorage
                RemoteSettingsSource(timeSource, installations, appDetails, fetcher, storage)
            }

            else -> {
                // Any other kind expects five sources in the slots, whose results are passed in
                // slot order to EventScheduler.
                val executor = (first as InstanceSource).get() as Executor
                val backends = (second as InstanceSource).get() as BackendLookup
                val workPlanner = (third as io.bidmachine.util.network.a_2).get() as WorkPlanner
                val eventStorage = (fourth as InstanceSource).get() as EventStorage
                val guard = (fifth as InstanceSource).get() as StorageGuard
                EventScheduler(executor, backends, workPlanner, eventStorage, guard)
            }
        }
    }

    // region Subtitle implementation
    override fun getCues(timeUs: Long): List<*> {
        // Works on a kind 15 holder. The root fills the image-region list and the per-region text
        // cues for timeUs, and then gets the styles and region map through root.h.
        val root = first as io.bidmachine.media3.extractor.text.ttml.c_2
        val imageRegions = ArrayList<Any?>()
        root.g(timeUs, root.h, imageRegions)
        val regionTextCues = TreeMap<Any?, Any?>()
        root.i(timeUs, false, root.h, regionTextCues)
        val regionHints = fourth as HashMap<Any?, Any?>
        root.h(timeUs, third as Map<*, *>, regionHints, root.h, regionTextCues)
        val result = ArrayList<Any?>()

        // Image cues
        val images = fifth as HashMap<Any?, Any?>
        for (item in imageRegions) {
            val imageRegion = item as Pair<*, *>
            // Image references with no entry in the image map are skipped.
            val token = images[imageRegion.second] ?: continue
            // The image data is Base64 text. decodeByteArray returns null for bytes it cannot
            // decode, which gives a cue with a null bitmap.
            val decoded = Base64.decode(token as String, Base64.DEFAULT)
            val img: Bitmap? = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
            val region = regionHints[imageRegion.first] as io.bidmachine.media3.extractor.text.ttml.e
            result.add(
                io.bidmachine.media3.common.text.b_2(
                    null, null, null, img, region.c,
                    0, region.e, region.b, 0,
                    Int.MIN_VALUE, -3.4028235E38f, region.f,
                    region.g, false, -16777216, region.j, 0.0f
                )
            )
        }

        // Text cues: drop marked spans and collapse or trim whitespace around line breaks
        for (entry in regionTextCues.entries) {
            val region = regionHints[entry.key] as io.bidmachine.media3.extractor.text.ttml.e
            val raw = entry.value as io.bidmachine.media3.common.text.a_2
            val sb = raw.a as SpannableStringBuilder
            // Removes the text covered by each span of this type. The positions of later spans
            // shift with each replace.
            for (span in sb.getSpans(0, sb.length, io.bidmachine.media3.extractor.text.ttml.a_2::class.java)) {
                val start = sb.getSpanStart(span)
                val end = sb.getSpanEnd(span)
                sb.replace(start, end, "")
            }
            // Reduces each run of spaces to one. For "a   b", at i=1 the run after it has length
            // 2, so two characters are deleted and "a b" remains.
            var i = 0
            while (i < sb.length) {
                if (sb[i] == ' ') {
                    var j = i + 1
                    val runStart = j
                    while (j < sb.length && sb[j] == ' ') j++
                    val runLen = j - runStart
                    if (runLen > 0) sb.delete(i, i + runLen)
                }
                i++
            }
            // Drops one leading space, which after the pass above is the only one possible.
            if (sb.length > 0 && sb[0] == ' ') sb.delete(0, 1)
            i = 0
            // Removes a space that follows a newline, so "x\n y" becomes "x\ny".
            while (i < sb.length - 1) {
                if (sb[i] == '\n' && sb[i + 1] == ' ') sb.delete(i + 1, i + 2)
                i++
            }
            if (sb.length > 0 && sb[sb.length - 1] == ' ') sb.delete(sb.length - 1, sb.length)
            i = 0
            // Removes a space that comes before a newline, so "x \ny" becomes "x\ny".
            while (i < sb.length - 1) {
                if (sb[i] == ' ' && sb[i + 1] == '\n') sb.delete(i, i + 1)
                i++
            }
            // Drops one trailing newline, after any trailing space was removed above.
            if (sb.length > 0 && sb[sb.length - 1] == '\n') sb.delete(sb.length - 1, sb.length)
            // Copies the region's layout values onto the cue builder before building the cue.
            raw.e = region.c
            raw.f = region.d
            raw.g = region.e
            raw.h = region.b
            raw.l = region.f
            raw.k = region.i
            raw.j = region.h
            raw.p = region.j
            result.add(raw.a())
        }
        return result
    }

    /**
     * Index must lie within [0, getEventTimeCount()). Times are ascending and contain no
     * duplicates.
     */
    override fun getEventTime(index: Int): Long = (second as LongArray)[index]

    override fun getEventTimeCount(): Int = (second as LongArray).size

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = second as LongArray
        // An index equal to the array length is turned into -1, so the caller sees that no later
        // event exists.
        val idx = io.bidmachine.media3.common.util.s_2.a(times, timeUs, false)
        return if (idx < times.size) idx else -1
    }
    // endregion

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun awaitResponse(timeoutSec: Int): GraphResponse {
        // Runs the same supplier as executeAsync but blocks the calling thread. A TimeoutException
        // reaches the caller when timeoutSec seconds pass with no response.
        return CompletableFuture
            .supplyAsync(RequestSupplier(this))
            .get(timeoutSec.toLong(), TimeUnit.SECONDS) as GraphResponse
    }

    override fun k(m: com.google.android.gms.internal.firebase_auth_api.M) {
        // Kind 3 applies the update response to the user and hands the token and user to the token
        // callback. Kinds 4 and 5 take the first user from a lookup response.
        when (kind) {
            3 -> {
                val ack = m as E0_2
                val query = first as com.google.android.gms.internal.consent_sdk.c_2
                Preconditions.checkNotEmpty("EMAIL")
                // A field listed in the query's delete set is cleared. Otherwise it is overwritten
                // only when the query has a new value, so a null email that is not listed keeps
                // the user's current email.
                val emailDeleted = (query.i_2 as com.google.android.gms.internal.firebase_auth_api.s0)
                    .a.contains("EMAIL")
                var providers: List<*>? = null
                val user = second as com.google.android.gms.internal.firebase_auth_api.t0_2
                if (emailDeleted) {
                    user.b = null
                } else {
                    val email = query.e as String?
                    if (email != null) {
                        user.b = email
                    }
                }
                Preconditions.checkNotEmpty("DISPLAY_NAME")
                if ((query.i_2 as com.google.android.gms.internal.firebase_auth_api.s0).a.contains("DISPLAY_NAME")) {
                    user.d = null
                } else {
                    val displayName = query.d as String?
                    if (displayName != null) {
                        user.d = displayName
                    }
                }
                Preconditions.checkNotEmpty("PHOTO_URL")
                if ((query.i_2 as com.google.android.gms.internal.firebase_auth_api.s0).a.contains("PHOTO_URL")) {
                    user.e = null
                } else {
                    val photoUrl = query.h_2 as String?
                    if (photoUrl != null) {
                        user.e = photoUrl
                    }
                }
                if (!TextUtils.isEmpty(query.f_2 as String?)) {
                    Preconditions.checkNotEmpty(Base64Utils.encode("redacted".toByteArray()))
                }
                Preconditions.checkNotEmpty("delete_passkey")
                if ((query.i_2 as com.google.android.gms.internal.firebase_auth_api.s0)
                        .a.contains("delete_passkey")
                ) {
                    // Setting the passkey state depends only on the delete marker and ignores any
                    // value in the query.
                    val passkeyRequirement: J0_2 = com.google.android.gms.internal.firebase_auth_api.m0.c
                    val passkeyState = Z1_2.f
                    Preconditions.checkNotNull(passkeyState)
                    user.m = passkeyState
                }
                val userInfo = ack.c
                if (userInfo != null) {
                    providers = userInfo.a
                }
                // The user's provider list is always replaced: by the response's list, or by an
                // empty list when the response has none.
                if (providers == null) {
                    providers = ArrayList<Any?>()
                }
                Preconditions.checkNotNull(providers)
                val providerInfo = com.google.android.gms.internal.firebase_auth_api.s0(1)
                user.f = providerInfo
                providerInfo.a.addAll(providers)
                var q0 = fourth as zzaia
                Preconditions.checkNotNull(q0)
                Preconditions.checkNotNull(ack)
                val f0 = ack.d
                val s0 = ack.e
                // A new token object is built only when the response has both d and e non-empty,
                // and it keeps the old token's e.
                if (!TextUtils.isEmpty(f0) && !TextUtils.isEmpty(s0)) {
                    q0 = zzaia(s0, f0, q0.e, ack.f)
                }
                (third as com.google.android.gms.internal.firebase_auth_api.E_2).g(q0, user)
            }

            4 -> {
                // Kind 4 continues with the first user only. An empty or missing list reports "No
                // users" to the callback in first.
                val raw = (m as com.google.android.gms.internal.firebase_auth_api.r0_2).b.a
                val query = first as com.google.android.gms.internal.firebase_auth_api.b0
                if (raw != null && !raw.isEmpty()) {
                    val user = raw[0] as com.google.android.gms.internal.firebase_auth_api.t0_2
                    u4_2.f(
                        fourth as com.google.android.gms.internal.consent_sdk.c_2,
                        second as com.google.android.gms.internal.firebase_auth_api.E_2,
                        query,
                        user,
                        third as zzaia,
                        fifth as u4_2
                    )
                } else {
                    query.zza("No users")
                }
            }

            else -> {
                val raw = (m as com.google.android.gms.internal.firebase_auth_api.r0_2).b.a
                val query = first as com.google.android.gms.internal.firebase_auth_api.l_2
                if (raw != null && !raw.isEmpty()) {
                    val user = raw[0] as com.google.android.gms.internal.firebase_auth_api.t0_2
                    // Builds a new request carrying the token's c, adds providerId to the set in
                    // v.j, and passes the owner's e as the last argument.
                    val v = com.google.android.gms.internal.consent_sdk.c_2(4)
                    v.c = Preconditions.checkNotEmpty((second as zzaia).c)
                    val g0 = third as String
                    Preconditions.checkNotEmpty(g0)
                    (v.j as com.google.android.gms.internal.firebase_auth_api.s0).a.add(g0)
                    val d0 = (fifth as com.google.android.gms.internal.firebase_auth_api.l_2).e
                    u4_2.f(
                        v,
                        fourth as com.google.android.gms.internal.firebase_auth_api.E_2,
                        query,
                        user,
                        second as zzaia,
                        d0
                    )
                } else {
                    query.zza("No users.")
                }
            }
        }
    }

    fun writeCacheEntry(event: TransportEvent, callback: ScheduleCallback) {
        // Expects a delivery context, name, encoding, transformer and runtime services in slots
        // first through fifth.
        val context: DeliveryContextBase = first as DeliveryContext
        val name = second as String
        // Throws before anything is recorded when the transformer slot is null.
        val transformer = fourth as PayloadTransformer? ?: throw NullPointerException(
            "Null transformer"
        )
        val encoding = third as PayloadEncoding
        val runtime = fifth as RuntimeServices
        val prioritized = context.withPriority(event.priority)
        val builder = Qj()
        builder.f = HashMap()
        // Takes the event time and the uptime from two separate clocks at the moment the record is
        // built.
        builder.d_3 = runtime.eventClock.getTime()
        builder.e = runtime.uptimeClock.getTime()
        builder.a = name
        builder.c = EncodedPayload(encoding, transformer.apply(event.payload) as ByteArray)
        builder.b = null
        // The product id is set only when the event carries product data.
        val productData = event.productData
        if (productData != null) {
            builder.g = productData.productId
        }
        val recorded = builder.b()
        val scheduler = runtime.scheduler as EventScheduler
        // The task gets the scheduler, the prioritized context, the callback and the built record,
        // and runs on the scheduler's executor, so this method returns before the event is
        // handled.
        val task = io.bidmachine.media3.exoplayer.audio.m_2(scheduler, prioritized, callback, recorded, 3)
        scheduler.executor.execute(task)
    }

    override fun zza(message: String) {
        // Kinds 3 and 4 pass the message on unchanged to their stored callback. Any other kind
        // turns it into a Status with n_2.G and passes that to the token callback in fourth.
        when (kind) {
            3 -> (fifth as com.google.android.gms.internal.firebase_auth_api.b0).zza(message)
            4 -> (first as com.google.android.gms.internal.firebase_auth_api.b0).zza(message)
            else -> {
                val status: Status? = com.google.android.gms.internal.play_billing.n_2.G(message)
                (fourth as com.google.android.gms.internal.firebase_auth_api.E_2).a(status)
            }
        }
    }
}
