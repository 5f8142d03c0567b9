/*
 * One class serves many roles. Every constructor stores a role number in b and objects in the
 * untyped slots c, d, e_3 and f_2, and methods cast those slots to the types they need, so a
 * method only works on an instance built by the matching constructor. Roles include crypto
 * parameter builders, a consent-response handler, a Bundle persisted as JSON in shared
 * preferences, Play services task callbacks, a run-length subtitle bitmap decoder, weighted
 * selection with expiring exclusions, a pixel edge scanner and a protobuf encoder. Companion
 * helpers classify HTTP statuses and download media in chunks, keeping .etag and .range sidecar
 * files.
 */
package com.google.firebase.messaging

import com.google.common.collect.Iterables
import L2.A1_2
import L2.G0_2
import L2.I0_2
import L2.w0
import io.ktor.client.HttpClient
import io.ktor.client.plugins.retry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyAndClose
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray
import kotlin.coroutines.CoroutineContext
import T2.c0_2
import T2.p0_2
import app.lambdas.MediaRequestRetry
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.games.snapshot.SnapshotContents
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.internal.ads.W
import com.google.android.gms.internal.ads.eS
import com.google.android.gms.internal.ads.s3_2
import com.google.android.gms.internal.ads.tR
import com.google.android.gms.internal.consent_sdk.S
import com.google.android.gms.internal.consent_sdk.j3_2
import com.google.android.gms.internal.consent_sdk.k3_2
import com.google.android.gms.internal.consent_sdk.o0_2
import com.google.android.gms.internal.firebase_auth_api.M
import com.google.android.gms.internal.firebase_auth_api.O2_2
import com.google.android.gms.internal.firebase_auth_api.R3_2
import com.google.android.gms.internal.firebase_auth_api.S3_2
import com.google.android.gms.internal.firebase_auth_api.T3_2
import com.google.android.gms.internal.firebase_auth_api.U0_2
import com.google.android.gms.internal.firebase_auth_api.U3_2
import com.google.android.gms.internal.firebase_auth_api.b0
import com.google.android.gms.internal.firebase_auth_api.o5
import com.google.android.gms.internal.firebase_auth_api.p2_2
import com.google.android.gms.internal.firebase_auth_api.p5
import com.google.android.gms.internal.firebase_auth_api.r2_2
import com.google.android.gms.internal.firebase_auth_api.u4_2
import com.google.android.gms.internal.firebase_auth_api.zzaia
import com.google.android.gms.internal.measurement.V1_2
import com.google.android.gms.internal.nearby.zzmk
import com.google.android.gms.nearby.connection.ConnectionOptions
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeyFileProvider
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration
import com.google.android.gms.nearby.zza
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.ump.ConsentInformation
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.internal.zzbv
import com.moloco.sdk.internal.MolocoLogger
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.concurrent.Executor
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The interfaces are implemented side by side, but each override reads the slots in the layout of
 * one constructor, so calling an override on an instance built for another role ends in a
 * ClassCastException or a null.
 */
class y_2 : J2.f, RemoteCall<Any?, Any?>, Continuation<Any?, Any?>, k3_2, b0,
    io.bidmachine.media3.extractor.text.m_2, io.bidmachine.util.network.c_2, s1.b_2 {
    /**
     * Role number, fixed at construction. accept branches on 2 versus any other value, and then
     * branches on 4 versus any other value; the other methods do not read it.
     */
    @JvmField
    val b: Int
    /**
     * The four slots have no fixed meaning. For example, c is the key size in A and C, the KEM in
     * B, the preference key in H and z, the continuation in onSuccess and h, and the endpoint id
     * or name in accept.
     */
    @JvmField
    var c: Any? = null
    @JvmField
    var d: Any? = null
    @JvmField
    var e_3: Any? = null
    @JvmField
    var f_2: Any? = null

    constructor(kind: Int, flag: Boolean) {
        b = kind
    }

    /**
     * Builds O2_2 from key size c, IV size d, tag size e_3 and variant f_2. The checks run in the
     * order key, IV, variant, tag, so when several values are missing the first one in that order
     * is reported. G and E validate their sizes on the way in; this method re-checks only
     * presence.
     */
    @Throws(GeneralSecurityException::class)
    fun A(): O2_2 {
        val keySize: Int = c as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (d as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (f_2 as p2_2? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (e_3 as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }

        // These casts follow the null checks above, so at this point they fail only if a slot
        // holds a value of another type.
        val ivSize = d as Int
        val tagSize = e_3 as Int
        val variant = f_2 as p2_2
        return O2_2(keySize, ivSize, tagSize, variant)
    }

    /**
     * Builds U3_2 from the KEM in c, the KDF in d, the AEAD in e_3 and the variant in f_2. A
     * missing value throws GeneralSecurityException before any pairing rule is applied.
     */
    @Throws(GeneralSecurityException::class)
    fun B(): U3_2 {
        val kem: T3_2 = c as T3_2? ?: throw GeneralSecurityException("HPKE KEM parameter is not set")
        if (d as S3_2? == null) {
            throw GeneralSecurityException("HPKE KDF parameter is not set")
        }
        if (e_3 as R3_2? == null) {
            throw GeneralSecurityException("HPKE AEAD parameter is not set")
        }
        if (f_2 as p2_2? == null) {
            throw GeneralSecurityException("HPKE variant is not set")
        }

        // Pairing rule: KEM T3_2.h is accepted only together with KDF S3_2.d; any other KDF with
        // that KEM is rejected, while the remaining KEMs accept any KDF.
        if (kem == T3_2.h && d as S3_2 != S3_2.d) {
            throw GeneralSecurityException("Only SHA256 KDF is supported with X-Wing KEM")
        }

        return U3_2(
            c as T3_2,
            d as S3_2,
            e_3 as R3_2,
            f_2 as p2_2
        )
    }

    /**
     * Builds p5 from key size c, tag size d, hash type e_3 and variant f_2. The key must be at
     * least 16 bytes and the tag at least 10 bytes and no longer than the digest of the chosen
     * hash. For example, a 32-byte tag passes with o5.d (limit 32) but fails with o5.b (limit 20),
     * and a 33-byte tag fails with o5.d.
     */
    @Throws(GeneralSecurityException::class)
    fun C(): p5 {
        val keySize: Int = c as Int? ?: throw GeneralSecurityException("key size is not set")
        if (d as Int? == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if (e_3 as o5? == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if (f_2 as p2_2? == null) {
            throw GeneralSecurityException("variant is not set")
        }
        // Check if key size is acceptable
        if (keySize < 16) {
            // InvalidAlgorithmParameterException is a subclass of GeneralSecurityException, so
            // callers catching the latter also receive this key-size failure.
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", c as Int?)
            )
        }
        // Check if the tag size is acceptable
        val tagSize = d as Int
        val hashType = e_3 as o5
        if (tagSize < 10) {
            throw GeneralSecurityException(
                String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize)
            )
        }
        // Each hash constant has its own upper limit on the tag: 20, 28, 32, 48 and 64 bytes for
        // o5.b through o5.f. Any other value of e_3 is rejected.
        if (hashType == o5.b) {
            // SHA1
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize)
                )
            }
        } else if (hashType == o5.c) {
            // SHA224
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType == o5.d) {
            // SHA256
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType == o5.e) {
            // SHA384
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else if (hashType == o5.f) {
            // SHA512
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        } else {
            throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
        }

        // p5 takes the variant before the hash type, which is the reverse of the slot order e_3,
        // f_2.
        return p5(
            c as Int,
            d as Int,
            f_2 as p2_2,
            e_3 as o5
        )
    }

    /**
     * Resolves the four injected sources and builds a kind-9 instance through the five-argument
     * constructor. That layout is the one F reads: c as the executor holder S, e_3 as the consent
     * store h and f_2 as the B_2 whose reference receives the response value.
     */
    override fun zzb(): y_2 {
        val executorHolder = (c as j3_2).zzb() as S
        val consentSettings = (d as com.google.android.gms.internal.consent_sdk.g).a()
        val consentStore = (e_3 as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.h
        val privacyState = (f_2 as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.B_2
        return y_2(executorHolder, consentSettings, consentStore, privacyState, 9)
    }

    /**
     * Only 12 or 16 bytes are accepted; any other value throws and leaves d unchanged, so A still
     * reports the IV size as missing if it was never set.
     */
    @Throws(GeneralSecurityException::class)
    fun E(ivSize: Int) {
        if (ivSize != 12 && ivSize != 16) {
            throw GeneralSecurityException(
                String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize)
            )
        }
        d = ivSize
    }

    /**
     * Turns a server response into a consent result while updating shared preferences and
     * dispatching storage operations. Enum-like fields are 1-based, and 0 is rejected with a
     * NullPointerException. Consent status: values 2, 3 and 4 give 3, 5 gives 2 and 6 gives 1; 7
     * and 8 throw o0_2 with codes 1 and 3, and anything else throws code 1. For example, a = 5
     * gives statusIndex 4 and consentStatus 2.
     */
    fun F(response: eS): com.google.android.gms.internal.consent_sdk.a_2 {
        val statusValue = response.a
        // The flag is committed synchronously before any validation, so for value 8 it is already
        // stored as true when the throw below happens, and any other value stores false even if a
        // later check fails.
        val misconfigured = statusValue == 8
        val consentStore = e_3 as com.google.android.gms.internal.consent_sdk.h
        consentStore.b.edit().putBoolean("is_pub_misconfigured", misconfigured).commit()
        val statusIndex = statusValue - 1
        if (statusValue == 0) {
            throw NullPointerException()
        }
        var consentStatus = 3
        when (statusIndex) {
            1, 2, 3 -> {
            }
            4 -> consentStatus = 2
            5 -> consentStatus = 1
            6 -> throw o0_2(1, "Invalid response from server: " + (response.e as String?))
            7 -> throw o0_2(3, "Publisher misconfiguration: " + (response.e as String?))
            else -> throw o0_2(1, "Invalid response from server.")
        }
        // Privacy options use the same 1-based scheme: 2 means REQUIRED, 3 means NOT_REQUIRED, 0
        // throws NullPointerException and every other value throws o0_2 with code 1.
        val privacyOptionsValue = response.b
        val privacyOptionsIndex = privacyOptionsValue - 1
        if (privacyOptionsValue == 0) {
            throw NullPointerException()
        }
        val status: ConsentInformation.PrivacyOptionsRequirementStatus
        if (privacyOptionsIndex != 1) {
            if (privacyOptionsIndex != 2) {
                throw o0_2(1, "Invalid response from server.")
            }
            status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
        } else {
            status = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        }
        // A form is built only when response.c is present. The value of response.h is then stored
        // in the reference held by the B_2 in f_2, whether or not it is null.
        val formId = response.c as String?
        val form = if (formId == null) null
        else com.google.android.gms.internal.consent_sdk.q_2(response.d as String?, formId)
        (f_2 as com.google.android.gms.internal.consent_sdk.B_2).a.set(response.h as String?)
        // The list is copied into a set, so duplicate entries collapse before the set replaces the
        // stored_info preference.
        val storedInfo = HashSet<String>(response.f as List<String>)
        consentStore.b.edit().putStringSet("stored_info", storedInfo).commit()
        // Each operation code maps as 1 to no action, 2 to write and 3 to clear; 0 throws
        // NullPointerException and any other value throws RuntimeException. The operations are
        // handled in list order, so if a later one is invalid, the earlier ones have already been
        // handed to the executor and the preference writes above have been committed.
        for (item in response.g as List<*>) {
            val operation = item as com.google.android.gms.internal.consent_sdk.z_2
            val operationValue = operation.b
            val operationIndex = operationValue - 1
            if (operationValue == 0) {
                throw NullPointerException()
            }
            val action: String?
            if (operationIndex != 0) {
                if (operationIndex != 1) {
                    if (operationIndex != 2) {
                        throw RuntimeException(null, null)
                    }
                    action = "clear"
                } else {
                    action = "write"
                }
            } else {
                action = null
            }
            if (action != null) {
                val target = operation.a
                val callbacks = arrayOf<com.google.android.gms.internal.consent_sdk.G_2?>(d as R0.a_2?)
                val executorHolder = c as S
                // The task gets the action, the operation target and a one-element callback array
                // holding d, and runs on the executor held by the S in c, so F does not wait for
                // it.
                val task = A.a_2(action, target, callbacks, false, 13)
                executorHolder.a.execute(task)
            }
        }
        return com.google.android.gms.internal.consent_sdk.a_2(consentStatus, status, form)
    }

    /**
     * Only AES key lengths of 16, 24 or 32 bytes are stored; anything else throws and leaves c as
     * it was.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun G(keySize: Int) {
        if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize)
            )
        }
        c = keySize
    }

    /**
     * Stores a copy of `bundle` in the shared preferences as a JSON array and keeps it as the current bundle.
     */
    fun H(bundle: Bundle?) {
        // Copying means later changes to the caller's bundle do not reach the cached bundle in e_3
        // or the stored JSON; a null bundle is treated like an empty one.
        val bundleCopy: BaseBundle = if (bundle == null) {
            Bundle()
        } else {
            Bundle(bundle)
        }

        val store = f_2 as c0_2
        val preferences: SharedPreferences = store.N()
        val service = store.b as p0_2
        val editor = preferences.edit()
        // An empty bundle removes the preference key instead of writing an empty array, so z then
        // falls back to the default bundle in d.
        val size = bundleCopy.size()
        val key = c as String?
        if (size == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            // Each non-null entry becomes an object with the name under "n", the value as a string
            // under "v" and a type code under "t". For example, a Long 5 under key k becomes
            // {"n":"k","v":"5","t":"l"}. Null values are skipped without a log.
            for (name in bundleCopy.keySet()) {
                val value = bundleCopy.get(name)
                if (value == null) {
                    continue
                }
                try {
                    val `object` = JSONObject()
                    `object`.put("n", name)
                    V1_2.a()
                    // When the P0 flag is on, int and long arrays are also accepted and written
                    // through Arrays.toString, so [1, 2] becomes "[1, 2]", text that z parses back
                    // as a JSONArray. Without the flag, arrays reach the unsupported branch and
                    // are logged and skipped.
                    val arraysSupported: Boolean = service.e_3.U(null, T2.B_2.P0)
                    val logger = service.g
                    if (arraysSupported) {
                        if (value is String) {
                            `object`.put("v", value.toString())
                            `object`.put("t", "s")
                        } else if (value is Long) {
                            `object`.put("v", value.toString())
                            `object`.put("t", "l")
                        } else if (value is IntArray) {
                            `object`.put("v", Arrays.toString(value))
                            `object`.put("t", "ia")
                        } else if (value is LongArray) {
                            `object`.put("v", Arrays.toString(value))
                            `object`.put("t", "la")
                        } else if (value is Double) {
                            `object`.put("v", value.toString())
                            `object`.put("t", "d")
                        } else {
                            // An unsupported type is logged with its class and skipped by the
                            // continue, so it never reaches array.put.
                            p0_2.l(logger)
                            logger.g.c(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                    } else {
                        `object`.put("v", value.toString())
                        if (value is String) {
                            `object`.put("t", "s")
                        } else if (value is Long) {
                            `object`.put("t", "l")
                        } else if (value is Double) {
                            `object`.put("t", "d")
                        } else {
                            p0_2.l(logger)
                            logger.g.c(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                    }
                    array.put(`object`)
                } catch (exception: JSONException) {
                    val logger = service.g
                    p0_2.l(logger)
                    logger.g.c(exception, "Cannot serialize bundle value to SharedPreferences")
                }
            }
            editor.putString(key, array.toString())
        }
        // apply writes asynchronously, but e_3 is updated at once, so a following z returns the
        // new bundle without reading the preferences.
        editor.apply()
        e_3 = bundleCopy
    }

    /**
     * Sets the tag size that A reads to 16 bytes.
     */
    fun I() {
        e_3 = 16
    }

    /**
     * Submits a write call that carries the string slots c and d, the metadata change in e_3 and
     * the contents in f_2, tagged with method key 6725.
     */
    override fun a(api: GoogleApi<*>): Task<*> {
        return api.doWrite(
            TaskApiCall.builder<Api.AnyClient, Any>().run(
                R0.a_2(
                    c as String?,
                    d as String?,
                    e_3 as SnapshotMetadataChange?,
                    f_2 as SnapshotContents?,
                    2
                )
            ).setMethodKey(6725).build()
        )
    }

    /**
     * Starts a Nearby connection call and completes completionSource through G0_2. Both branches
     * register a listener wrapping the ListenerHolder in e_3 in the client's set f before the
     * remote call. Because the kind-2 constructor puts the endpoint id in c and the kind-3
     * constructor puts it in d, the endpoint id lands in params.f in both branches.
     */
    @Throws(RemoteException::class)
    override fun accept(client: Any, completionSource: Any) {
        val kind = b
        val connectionsClient = client as w0
        val source = completionSource as TaskCompletionSource<*>
        when (kind) {
            2 -> {
                val resultListener = G0_2(source)
                val listener = L2.c0_2(e_3 as ListenerHolder<*>?)
                // The listener joins the client's collection before service.j is called, so it is
                // already registered when the remote call is made.
                connectionsClient.f.add(listener)
                val service = connectionsClient.getService() as A1_2
                val params = zzmk()
                params.b = L2.t0_2(resultListener)
                // Kind 2 sends the endpoint info bytes from d in params.i and the endpoint id from
                // c in params.f.
                params.i = d as ByteArray?
                params.f = c as String?
                params.h = listener
                params.j = f_2 as ConnectionOptions?
                service.j(params)
            }

            else -> {
                val resultListener = G0_2(source)
                val listener = L2.c0_2(e_3 as ListenerHolder<*>?)
                connectionsClient.f.add(listener)
                val service = connectionsClient.getService() as A1_2
                val params = zzmk()
                params.b = L2.t0_2(resultListener)
                // Other kinds send c, the name for kind 3, in params.e and d, the endpoint id, in
                // params.f.
                params.e = c as String?
                params.f = d as String?
                params.h = listener
                params.j = f_2 as ConnectionOptions?
                service.j(params)
            }
        }
    }

    /**
     * Scans `rect` along `direction` and returns the first outer coordinate whose pixel differs from the
     * background color by more than the configured distance, or null when none does.
     */
    fun e(
        direction: io.bidmachine.rendering.internal.meanbackground.b_2,
        rect: Rect,
        pixels: IntArray,
        flag: Boolean,
        range: IntRange?
    ): Int? {
        // Direction ordinals choose the scan order: 0 walks columns left to right, 1 walks rows
        // top to bottom, 2 walks columns right to left and 3 walks rows bottom to top. The
        // optional range replaces the inner row span only for ordinals 0 and 2; for 1 and 3 it is
        // ignored.
        val ranges = when (direction.ordinal) {
            0 -> Pair(
                (rect.left until rect.right),
                range ?: (rect.top until rect.bottom)
            )

            1 -> Pair(
                (rect.top until rect.bottom),
                (rect.left until rect.right)
            )

            2 -> Pair(
                IntProgression.fromClosedRange(rect.right - 1, rect.left, -1),
                range ?: (rect.top until rect.bottom)
            )

            3 -> Pair(
                IntProgression.fromClosedRange(rect.bottom - 1, rect.top, -1),
                (rect.left until rect.right)
            )

            else -> throw NoWhenBranchMatchedException()
        }
        // The outer progression is what gets returned: the first outer line holding any pixel that
        // differs enough from the background ends the scan.
        val outer: IntProgression = ranges.first
        val inner: IntProgression = ranges.second
        // pixels is row-major with a row width equal to the rect width and its origin at the
        // rect's top-left corner.
        val width = rect.width()
        var outerValue = outer.first
        val outerLast = outer.last
        val outerStep = outer.step
        // An empty outer progression, such as a rect with zero width or height, skips the loop and
        // returns null.
        if (outerStep > 0 && outerValue <= outerLast || outerStep < 0 && outerLast <= outerValue) {
            while (true) {
                var innerValue = inner.first
                val innerLast = inner.last
                val innerStep = inner.step
                if (innerStep > 0 && innerValue <= innerLast || innerStep < 0 && innerLast <= innerValue) {
                    while (true) {
                        // The direction's b field decides whether the outer value is the x
                        // coordinate, so the returned number is an x for column scans and a y for
                        // row scans, as long as b agrees with the ordinal.
                        val point = if (direction.b == 1) Pair(outerValue, innerValue) else Pair(innerValue, outerValue)
                        val x = point.first
                        // Index example: for rect (10, 20, 110, 70) the width is 100, and pixel
                        // (15, 22) is at 5 + 2 * 100 = 205.
                        val rowOffset = (point.second - rect.top) * width
                        val pixel = pixels[x - rect.left + rowOffset]
                        val background = (d as io.bidmachine.media3.exoplayer.audio.s_2).c
                                as io.bidmachine.rendering.internal.meanbackground.g
                        val backgroundColor = background.a
                        // The distance is Euclidean over three channel differences extracted by
                        // t_2.U, B and g. Differences of 3, 4 and 0 give a distance of 5.
                        val deltaFirst = io.bidmachine.util.t_2.U(pixel) - io.bidmachine.util.t_2.U(backgroundColor)
                        val deltaSecond = io.bidmachine.util.t_2.B(pixel) - io.bidmachine.util.t_2.B(backgroundColor)
                        val deltaThird = io.bidmachine.util.t_2.g(pixel) - io.bidmachine.util.t_2.g(backgroundColor)
                        val distance = Math.sqrt(
                            (deltaThird * deltaThird + (deltaSecond * deltaSecond + deltaFirst * deltaFirst)).toDouble()
                        ).toFloat()
                        // The comparison is strict: with a threshold c of 5, a distance of exactly
                        // 5 counts as background and the scan goes on.
                        if (distance > background.c) {
                            return outerValue
                        }
                        // Both loops compare with the last value instead of using < or >, which
                        // lets the same code step up or down; without this exit they would run
                        // past the end.
                        if (innerValue == innerLast) {
                            break
                        }
                        innerValue += innerStep
                    }
                }
                // All inner pixels matched the background on the last outer line, so no edge was
                // found.
                if (outerValue == outerLast) {
                    return null
                }
                outerValue += outerStep
            }
        }
        return null
    }

    override fun f(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: io.bidmachine.media3.extractor.text.l_2,
        output: io.bidmachine.media3.common.util.d
    ) {
        // The shared buffer c is reset to this sample, with the limit at offset + length and the
        // position at offset. Its contents are replaced on every call.
        val buffer = c as io.bidmachine.media3.common.util.m_2
        buffer.D(data, offset + length)
        buffer.F(offset)
        // The Inflater is created lazily on the first call and kept in f_2 for reuse in later
        // calls.
        if (f_2 == null) {
            f_2 = Inflater()
        }
        val inflater = f_2 as Inflater
        io.bidmachine.media3.common.util.s_2.a_5
        // Inflate the data first when it starts with a zlib header byte.
        if (buffer.a() > 0 && (buffer.a[buffer.b].toInt() and 0xff) == 120) {
            val inflatedBuffer = d as io.bidmachine.media3.common.util.m_2
            // Only when inflation succeeds is the working buffer replaced by the inflated bytes
            // from d; otherwise the original bytes are parsed as they are.
            if (io.bidmachine.media3.common.util.s_2.G(buffer, inflatedBuffer, inflater)) {
                buffer.D(inflatedBuffer.a, inflatedBuffer.c)
            }
        }
        // All cue state is cleared at the start of every call, so section data left over from an
        // earlier sample cannot leak into this one.
        val cueBuilder = e_3 as s3_2
        cueBuilder.c = 0
        cueBuilder.d = 0
        cueBuilder.e = 0
        cueBuilder.f = 0
        cueBuilder.g = 0
        cueBuilder.h = 0
        val bitmapData = cueBuilder.i as io.bidmachine.media3.common.util.m_2
        bitmapData.C(0)
        cueBuilder.b = false
        val cues = ArrayList<io.bidmachine.media3.common.text.b_2>()
        // Each section: one type byte, a two-byte length, then the payload.
        while (buffer.a() >= 3) {
            val limit = buffer.c
            val sectionType = buffer.t()
            val sectionLength = buffer.z()
            // Example: a header that starts at position 10 leaves the position at 13 after its
            // three bytes, so a length of 19 gives nextSectionPosition 32.
            val nextSectionPosition = buffer.b + sectionLength
            var cue: io.bidmachine.media3.common.text.b_2? = null
            // A section that claims to run past the limit moves the position to the limit; a()
            // then reports no bytes left and parsing stops.
            if (nextSectionPosition > limit) {
                buffer.F(limit)
            } else {
                val palette = cueBuilder.a
                if (sectionType != 128) {
                    when (sectionType) {
                        // Palette: YCbCr entries converted to ARGB.
                        20 -> run {
                            // A palette section must be 2 bytes plus 5 bytes per entry, so a
                            // length of 12 holds 2 entries and a length of 13 is ignored. The 2
                            // leading bytes are skipped, and the palette is zeroed first, so every
                            // index not listed becomes fully transparent black.
                            if (sectionLength % 5 != 2) {
                                return@run
                            }
                            buffer.G(2)
                            Arrays.fill(palette, 0)
                            val entryCount = sectionLength / 5
                            for (entry in 0 until entryCount) {
                                val index = buffer.t()
                                val luma = buffer.t()
                                val chromaRed = buffer.t()
                                val chromaBlue = buffer.t()
                                val alpha = buffer.t()
                                val y = luma.toDouble()
                                val cr = (chromaRed - 128).toDouble()
                                val cb = (chromaBlue - 128).toDouble()
                                // Standard YCbCr to RGB with chroma centred on 128, each channel
                                // clamped to 0..255: R = Y + 1.402 Cr, G = Y − 0.34414 Cb −
                                // 0.71414 Cr, B = Y + 1.772 Cb. For example, Y = Cr = Cb = 128
                                // gives grey 0x80 in all three channels under the entry's alpha.
                                val alphaRedGreen = (alpha shl 24) or
                                        (io.bidmachine.media3.common.util.s_2.i((1.402 * cr + y).toInt(), 0, 255) shl 16) or
                                        (io.bidmachine.media3.common.util.s_2.i(
                                            (y - 0.34414 * cb - cr * 0.71414).toInt(), 0, 255
                                        ) shl 8)
                                palette[index] =
                                    io.bidmachine.media3.common.util.s_2.i((cb * 1.772 + y).toInt(), 0, 255) or
                                            alphaRedGreen
                            }
                            // Marks that a palette arrived; a cue is produced at the end section
                            // only if this flag is set.
                            cueBuilder.b = true
                        }

                        // Bitmap data, possibly split over several sections.
                        21 -> run {
                            // Bitmap sections skip 3 bytes, then read a flag byte whose top bit
                            // marks the first fragment. A first fragment carries 7 more header
                            // bytes, a total length followed by the width g and height h, and
                            // sizes bitmapData to the total minus 4. Later fragments append to the
                            // same buffer until it is full.
                            if (sectionLength < 4) {
                                return@run
                            }
                            buffer.G(3)
                            val isFirstFragment = (buffer.t() and 0x80) != 0
                            var remaining = sectionLength - 4
                            if (isFirstFragment) {
                                if (remaining < 7) {
                                    return@run
                                }
                                val totalLength = buffer.w()
                                if (totalLength < 4) {
                                    return@run
                                }
                                cueBuilder.g = buffer.z()
                                cueBuilder.h = buffer.z()
                                bitmapData.C(totalLength - 4)
                                // 11 is the 4 bytes already read plus the 7 first-fragment header
                                // bytes; for a 100-byte first fragment, 89 bytes of bitmap data
                                // follow.
                                remaining = sectionLength - 11
                            }
                            val position = bitmapData.b
                            val bitmapLimit = bitmapData.c
                            // The copy is capped by the space left in bitmapData, so fragments can
                            // never write past the announced total length.
                            if (position < bitmapLimit && remaining > 0) {
                                val bytesToRead = Math.min(remaining, bitmapLimit - position)
                                buffer.e(bitmapData.a, position, bytesToRead)
                                bitmapData.F(position + bytesToRead)
                            }
                        }

                        // Plane size and bitmap position.
                        22 -> run {
                            // Sections shorter than 19 bytes are ignored. Otherwise they give the
                            // plane width c and height d, then 11 skipped bytes, then the bitmap
                            // position x in e and y in f.
                            if (sectionLength < 19) {
                                return@run
                            }
                            cueBuilder.c = buffer.z()
                            cueBuilder.d = buffer.z()
                            buffer.G(11)
                            cueBuilder.e = buffer.z()
                            cueBuilder.f = buffer.z()
                        }

                        else -> {
                        }
                    }
                } else {
                    // End of the section set: decode the run-length bitmap into a cue, then reset.
                    if (cueBuilder.c != 0 && cueBuilder.d != 0 && cueBuilder.g != 0 && cueBuilder.h != 0) {
                        val bitmapLimit = bitmapData.c
                        if (bitmapLimit != 0 && bitmapData.b == bitmapLimit && cueBuilder.b) {
                            bitmapData.F(0)
                            val pixelCount = cueBuilder.g * cueBuilder.h
                            val argbPixels = IntArray(pixelCount)
                            var pixelIndex = 0
                            while (pixelIndex < pixelCount) {
                                // A non-zero byte is one pixel of that palette index. A zero byte
                                // introduces a switch byte: 0 ends the line without writing
                                // pixels, bit 0x40 makes the run length 14 bits by taking the next
                                // byte as its low part, and bit 0x80 means the colour index
                                // follows instead of using palette[0].
                                val colorIndex = bitmapData.t()
                                if (colorIndex != 0) {
                                    argbPixels[pixelIndex] = palette[colorIndex]
                                    pixelIndex++
                                    continue
                                }
                                val switchBits = bitmapData.t()
                                if (switchBits != 0) {
                                    // Example: bytes 00 45 10 give length (5 shl 8) or 0x10 = 1296
                                    // pixels of palette[0], and bytes 00 83 07 give 3 pixels of
                                    // palette[7].
                                    val runLength = if ((switchBits and 0x40) == 0) switchBits and 0x3f
                                    else ((switchBits and 0x3f) shl 8) or bitmapData.t()
                                    val color = if ((switchBits and 0x80) == 0) palette[0] else palette[bitmapData.t()]
                                    val runEnd = runLength + pixelIndex
                                    // Arrays.fill throws if runEnd exceeds pixelCount, so a run
                                    // longer than the bitmap aborts the decode.
                                    Arrays.fill(argbPixels, pixelIndex, runEnd, color)
                                    pixelIndex = runEnd
                                }
                            }
                            val bitmap = Bitmap.createBitmap(
                                argbPixels, cueBuilder.g, cueBuilder.h, Bitmap.Config.ARGB_8888
                            )
                            // Position and size are stored as fractions of the plane. On a 1920 by
                            // 1080 plane, a 960-pixel-wide bitmap at x 480 and y 900 gets a
                            // horizontal position of 0.25, a vertical position of about 0.833 and
                            // a relative width of 0.5.
                            val positionX = cueBuilder.e.toFloat()
                            val planeWidth = cueBuilder.c.toFloat()
                            val positionY = cueBuilder.f.toFloat()
                            val planeHeight = cueBuilder.d.toFloat()
                            val relativeWidth = cueBuilder.g / planeWidth
                            val relativeHeight = cueBuilder.h / planeHeight
                            cue = io.bidmachine.media3.common.text.b_2(
                                null, null, null, bitmap, positionY / planeHeight, 0, 0,
                                positionX / planeWidth, 0, Int.MIN_VALUE, -3.4028235E38f, relativeWidth,
                                relativeHeight, false, -16777216, Int.MIN_VALUE, 0.0f
                            )
                        }
                    }
                    // The end section always clears the state, whether or not a cue was emitted,
                    // so the next section set starts empty.
                    cueBuilder.c = 0
                    cueBuilder.d = 0
                    cueBuilder.e = 0
                    cueBuilder.f = 0
                    cueBuilder.g = 0
                    cueBuilder.h = 0
                    bitmapData.C(0)
                    cueBuilder.b = false
                }
                // The position always jumps to the declared section end, so sections a handler
                // ignored or read only in part do not shift the parsing of the next header.
                buffer.F(nextSectionPosition)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }
        // Every cue decoded from this sample is delivered in one batch, possibly an empty one.
        output.accept(
            io.bidmachine.media3.extractor.text.b_2(cues, -9223372036854775807L, -9223372036854775807L)
        )
    }

    /**
     * Each call resolves the four providers again and builds a new w1.g from the executor, store,
     * scheduler and guard they return.
     */
    override fun get(): Any {
        val executor = (c as javax.inject.Provider<*>).get() as Executor
        val store = (d as javax.inject.Provider<*>).get() as x1.d
        val scheduler = (e_3 as javax.inject.Provider<*>).get() as w1.c_2
        val guard = (f_2 as javax.inject.Provider<*>).get() as y1.c_2
        return w1.g(executor, store, scheduler, guard)
    }

    override fun getCueReplacementBehavior(): Int = 2

    /**
     * Failure side of the coroutine bridge: the e_3 mapper turns f_2 and the failure into a Result
     * used to resume the continuation. f_2 stays null unless something assigns it, because the
     * kind-20 constructor does not set it.
     */
    override fun h(failure: io.bidmachine.util.network.b_2) {
        val continuation = c as CancellableContinuation<Any?>
        // A continuation that was already cancelled or resumed is left alone, so a late callback
        // neither resumes twice nor throws.
        if (!continuation.isActive) {
            return
        }
        continuation.resumeWith(
            (e_3 as Function2<Any?, Any?, Result<Any?>>).invoke(f_2 as io.bidmachine.util.network.f?, failure)
        )
    }

    /**
     * After the earlier step succeeds, posts a request built from response.c and the strings in c
     * and d to the "/accounts/mfaEnrollment:withdraw" endpoint. Results go to a tR wrapping this
     * object and the callback in e_3.
     */
    override fun k(result: M) {
        val response = result as zzaia
        val request = com.google.android.gms.internal.firebase_auth_api.o0_2(
            response.c,
            c as String?,
            d as String?,
            2
        )
        val client = (f_2 as u4_2).c as com.google.android.gms.internal.firebase_auth_api.N_2
        val callback = tR(this, e_3 as com.google.android.gms.internal.firebase_auth_api.E_2?)
        Preconditions.checkNotNull(request)
        Preconditions.checkNotNull(callback)
        val endpoints = client.b
        // The path is resolved with the client's g value, and the request is posted through the
        // client's endpoints with a fresh U0_2 and the W from the endpoints.
        r2_2.K(endpoints.k("/accounts/mfaEnrollment:withdraw", client.g), request, callback, U0_2(), endpoints.c as W)
    }

    /**
     * Returns the entries of list that are not excluded. The maps c and d hold expiry times in
     * elapsedRealtime milliseconds, keyed by entry key b and group c; expired entries are removed
     * first, so an exclusion ends once its time is reached.
     */
    fun o(list: List<*>): ArrayList<io.bidmachine.media3.exoplayer.dash.manifest.b_2> {
        val now = SystemClock.elapsedRealtime()
        val excludedKeys = c as HashMap<Any?, Any?>
        x(now, excludedKeys)
        val excludedGroups = d as HashMap<Any?, Any?>
        x(now, excludedGroups)
        val available = ArrayList<io.bidmachine.media3.exoplayer.dash.manifest.b_2>()
        for (index in 0 until list.size) {
            val candidate = list[index] as io.bidmachine.media3.exoplayer.dash.manifest.b_2
            // An entry is dropped if either its own key or its group is still excluded, and the
            // original order is kept.
            if (!excludedKeys.containsKey(candidate.b) && !excludedGroups.containsKey(candidate.c)) {
                available.add(candidate)
            }
        }
        return available
    }

    /**
     * Success side of the same bridge as h: d maps f_2 and the result into the Result used to
     * resume, and inactive continuations are ignored.
     */
    override fun onSuccess(result: Any?) {
        val continuation = c as CancellableContinuation<Any?>
        if (!continuation.isActive) {
            return
        }
        continuation.resumeWith(
            (d as Function2<Any?, Any?, Result<Any?>>).invoke(f_2 as io.bidmachine.util.network.f?, result)
        )
    }

    /**
     * True only when the file exists and its .range sidecar is gone; c deletes that sidecar when a
     * download finishes.
     */
    fun q(file: File): Boolean = file.exists() && !s(file).exists()

    /**
     * Encodes a permission request: the event type from d becomes an EventName by ordinal, the
     * source comes from c, each entry of f_2 becomes a task bucket, and the value in e_3 is added
     * only when present. The request is wrapped in RenderingTaskPermission and serialised to
     * bytes.
     */
    fun t(): ByteArray {
        val builder = RenderingTaskPermission.Request.newBuilder()
        val eventType = d as io.bidmachine.rendering.model.z_2
        // The mapping depends on the declaration order of z_2's constants; an ordinal above 21
        // throws.
        val name = when (eventType.ordinal) {
            0 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_IMPRESSION
            1 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_BILLABLE_IMPRESSION
            2 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK
            3 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK_RESOLVED
            4 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_MUTE
            5 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_UNMUTE
            6 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_PAUSE
            7 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_RESUME
            8 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_SKIP
            9 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLOSE
            10 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_START
            11 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_FIRST_QUARTILE
            12 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_MIDPOINT
            13 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_THIRD_QUARTILE
            14 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_COMPLETE
            15 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_PROGRESS
            16 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_USE_CUSTOM_CLOSE
            17 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_SCHEDULED
            18 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_NAVIGATE
            19 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND
            20 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE
            21 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_LAYOUT_CHANGED
            else -> throw NoWhenBranchMatchedException()
        }

        val eventBuilder = builder
            .setEventName(name)
            .setEventSource(c as String?)
        // Each bucket copies the mode name, animation timing and state groups, and converts the
        // three task lists with o7.a_2.i.
        val taskBuckets = (f_2 as Iterable<*>).map { item ->
            val params = item as io.bidmachine.rendering.model.x_2
            Rendering.Phase.Event.TaskBucket.newBuilder()
                .setMode(params.a.name)
                .setAnimationTiming(params.f)
                .addAllStateGroups(params.b)
                .addAllBeforeTasks(o7.a_2.i(params.c))
                .addAllTasks(o7.a_2.i(params.d))
                .addAllAfterTasks(o7.a_2.i(params.e))
                .build()
        }
        val request = eventBuilder.addAllTaskBuckets(taskBuckets)
        // A null value is skipped rather than set, because protobuf-java setters reject null.
        val eventValue = e_3 as String?
        if (eventValue != null) {
            request.setEventValue(eventValue)
        }
        return RenderingTaskPermission
            .newBuilder()
            .setRequest(request)
            .build()
            .toByteArray()
    }

    /**
     * Continuation whose behaviour depends on the role. Kind 4 chooses between two
     * exposure-notification calls from a version number. Every other kind wraps an auth task and
     * retries through a reCAPTCHA Enterprise flow when the failure reports a missing reCAPTCHA
     * token.
     */
    override fun then(task: Task<Any?>): Any? {
        when (b) {
            // task.result must be a Long here; a failed task makes getResult throw, so this branch
            // assumes the version query succeeded.
            4 -> {
                val client = d as L2.p_2
                val version: Long = task.result as Long
                val keyFiles = e_3 as List<File>?
                val configuration = f_2 as ExposureConfiguration?
                val token = c as String?
                return if (version >= 17203704004L) {
                    // A version at or above the threshold uses the file-provider call; older
                    // versions get a direct write call that requires the zzh feature.
                    client.a(DiagnosisKeyFileProvider(keyFiles), configuration, token)
                } else {
                    client.doWrite(
                        TaskApiCall.builder<Api.AnyClient, Any>().run(Q5.c_2(client, keyFiles, configuration, token, 9))
                            .setFeatures(zza.zzh).build()
                    )
                }
            }

            else -> {
                val result: Task<*>
                // A success is passed on as a fresh completed task with the same result.
                if (task.isSuccessful) {
                    result = Tasks.forResult(task.result)
                } else {
                    val exception = Preconditions.checkNotNull(task.exception)
                    com.google.android.gms.internal.firebase_auth_api.G_2.a
                    // Only a FirebaseAuthException whose error code ends with
                    // MISSING_RECAPTCHA_TOKEN triggers the fallback; any other exception is logged
                    // and passed on unchanged.
                    val missingToken = if (exception is FirebaseAuthException)
                        exception.errorCode.endsWith("MISSING_RECAPTCHA_TOKEN")
                    else false
                    val action = d as RecaptchaAction?
                    if (missingToken) {
                        // Log level 4 is Log.INFO.
                        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
                            Log.i(
                                "RecaptchaCallWrapper",
                                "Falling back to recaptcha enterprise flow for action " + action
                            )
                        }
                        val auth = e_3 as FirebaseAuth
                        // The reCAPTCHA manager is created and attached to the FirebaseAuth
                        // instance in e_3 on first need, and reused afterwards.
                        if (auth.zzb() == null) {
                            auth.zza(zzbv(auth.app, auth))
                        }
                        val recaptchaManager = auth.zzb()
                        val tenant = c as String?
                        val retryCall = f_2 as k2.j?
                        val tokenTask = recaptchaManager.b(tenant, java.lang.Boolean.FALSE, action)
                        // The chain first obtains a token for tenant c and action d, then runs the
                        // retry call from f_2, then R0.a_2, which gets the same tenant, manager,
                        // action and retry call.
                        val retryWithToken = R0.a_2(tenant, recaptchaManager, action, retryCall)
                        result = tokenTask.continueWithTask(retryCall!!).continueWithTask(retryWithToken)
                    } else {
                        Log.e(
                            "RecaptchaCallWrapper",
                            "Initial task failed for action " + action + "with exception - " + exception.message
                        )
                        result = Tasks.forException<Any?>(exception)
                    }
                }
                return result
            }
        }
    }

    /**
     * The network-state permission check runs once and its result is cached in e_3, so the context
     * is used only on the first call. The debug message is logged on every call while the
     * permission is missing.
     */
    fun v(context: Context): Boolean {
        if (e_3 == null) {
            e_3 = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(e_3 as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE "
                        + "this should normally be included by the manifest merger, "
                        + "but may needed to be manually added to your manifest"
            )
        }
        return e_3 as Boolean
    }

    /**
     * Same caching as v for the wake-lock permission, with the result kept in d.
     */
    fun w(context: Context): Boolean {
        if (d == null) {
            d = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(d as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK "
                        + "this should normally be included by the manifest merger, "
                        + "but may needed to be manually added to your manifest"
            )
        }
        return d as Boolean
    }

    /**
     * Picks one of the available entries of the first group at random, weighted by each entry's weight, and
     * remembers the pick for that set of candidates.
     */
    fun y(list: List<*>): io.bidmachine.media3.exoplayer.dash.manifest.b_2? {
        val available = o(list)
        // With zero or one available entry the result is decided directly, and neither the cache
        // nor the Random is touched.
        if (available.size < 2) {
            return Iterables.getFirst(available, null) as io.bidmachine.media3.exoplayer.dash.manifest.b_2?
        }
        // The comparator d2.k(10) decides which group sorts first and the order inside it; the
        // selection key and the pick below both depend on that order.
        Collections.sort(available, d2.k(10))
        val selectionKey = ArrayList<Pair<String, Int>>()
        var pickIndex = 0
        val group = available[0].c
        var index = 0
        // Collects the run of entries that share the first entry's group, which must sit together
        // at the front after sorting. If the group has a single member, it is returned at once.
        while (index < available.size) {
            val candidate = available[index]
            if (group == candidate.c) {
                val weight = candidate.d
                selectionKey.add(Pair(candidate.b, weight))
                index++
                continue
            }
            if (selectionKey.size == 1) {
                return available[0]
            }
            break
        }
        // The cache is keyed by the ordered list of (key, weight) pairs, so the same candidate set
        // always yields the same earlier pick until the map is cleared.
        val cache = e_3 as HashMap<Any?, Any?>
        val cached = cache[selectionKey] as io.bidmachine.media3.exoplayer.dash.manifest.b_2?
        if (cached == null) {
            val candidates = available.subList(0, selectionKey.size)
            var totalWeight = 0
            for (i in 0 until candidates.size) {
                totalWeight += candidates[i].d
            }
            // Weighted draw. For example, weights 1 and 3 give a total of 4: a target of 0 picks
            // the first entry, and 1 to 3 pick the second. The weights must sum to more than zero,
            // since Random.nextInt rejects a bound of zero.
            val target = (f_2 as Random).nextInt(totalWeight)
            var cumulativeWeight = 0
            var chosen: io.bidmachine.media3.exoplayer.dash.manifest.b_2? = null
            while (true) {
                // If the loop runs out of candidates, the last candidate is chosen.
                if (pickIndex >= candidates.size) {
                    chosen = Iterables.getLast(candidates) as io.bidmachine.media3.exoplayer.dash.manifest.b_2?
                    break
                }
                chosen = candidates[pickIndex]
                cumulativeWeight += chosen.d
                if (target < cumulativeWeight) {
                    break
                }
                pickIndex++
            }
            cache[selectionKey] = chosen
            return chosen
        }
        return cached
    }

    /**
     * Returns a copy of the bundle, loading it from the shared preferences on first use and falling back to
     * the default bundle when nothing could be loaded.
     */
    fun z(): Bundle {
        // Loading happens only while e_3 is null. After H or a first z call, later calls return
        // copies of the cached bundle without reading the preferences.
        if (e_3 as Bundle? == null) {
            val store = f_2 as c0_2
            val preferences: SharedPreferences = store.N()
            val service = store.b as p0_2
            val serialized = preferences.getString(c as String?, null)
            if (serialized != null) {
                try {
                    val bundle = Bundle()
                    val array = JSONArray(serialized)
                    var index = 0
                    while (index < array.length()) {
                        try {
                            val jsonObject = array.getJSONObject(index)
                            val name = jsonObject.getString("n")
                            val type = jsonObject.getString("t")
                            // Type codes mirror H. "ia" and "la" are restored only while the P0
                            // flag is on and are otherwise dropped without a log; unknown codes
                            // are logged and skipped.
                            when (type) {
                                "s" -> bundle.putString(name, jsonObject.getString("v"))
                                "d" -> bundle.putDouble(name, jsonObject.getString("v").toDouble())
                                "l" -> bundle.putLong(name, jsonObject.getString("v").toLong())
                                "ia" -> {
                                    V1_2.a()
                                    if (service.e_3.U(null, T2.B_2.P0)) {
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (i in 0 until length) {
                                            ints[i] = values.optInt(i)
                                        }
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    V1_2.a()
                                    if (service.e_3.U(null, T2.B_2.P0)) {
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (i in 0 until length) {
                                            longs[i] = values.optLong(i)
                                        }
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val logger = service.g
                                    p0_2.l(logger)
                                    logger.g.c(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (exception: JSONException) {
                            // A bad entry, such as a missing field or a non-numeric "l" value,
                            // drops only that entry; parsing continues with the next index.
                            val logger = service.g
                            p0_2.l(logger)
                            logger.g.b("Error reading value from SharedPreferences. Value dropped")
                        } catch (exception: NumberFormatException) {
                            val logger = service.g
                            p0_2.l(logger)
                            logger.g.b("Error reading value from SharedPreferences. Value dropped")
                        }
                        index++
                    }
                    // The parsed bundle is cached even when every entry was dropped, so an empty
                    // result does not fall back to the default.
                    e_3 = bundle
                } catch (exception: JSONException) {
                    // Malformed top-level JSON discards everything, and e_3 stays null so the
                    // default below applies.
                    val logger = service.g
                    p0_2.l(logger)
                    logger.g.b("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // With no stored string or unreadable JSON, the default in d is used; for the kind-6
            // constructor that is an empty Bundle.
            if (e_3 as Bundle? == null) {
                e_3 = d as Bundle?
            }
        }
        // Return a copy of the cached bundle.
        return Bundle(Preconditions.checkNotNull(e_3 as Bundle?))
    }

    /**
     * Turns the message into a Status with n_2.G and reports it to the callback in e_3.
     */
    override fun zza(message: String?) {
        val status: Status = com.google.android.gms.internal.play_billing.n_2.G(message)
        (e_3 as com.google.android.gms.internal.firebase_auth_api.E_2).a(status)
    }

    /**
     * Kind-4 layout read by then: token in c, client in d, key files in e_3 and configuration in
     * f_2.
     */
    constructor(client: L2.p_2?, keyFiles: List<*>?, configuration: ExposureConfiguration?, token: String?) {
        b = 4
        d = client
        e_3 = keyFiles
        f_2 = configuration
        c = token
    }

    /**
     * Kind-3 layout read by the else branch of accept: name in c, endpoint id in d, listener in
     * e_3 and options in f_2.
     */
    constructor(
        client: I0_2?,
        name: String?,
        endpointId: String?,
        listener: ListenerHolder<*>?,
        options: ConnectionOptions?
    ) {
        b = 3
        c = name
        d = endpointId
        e_3 = listener
        f_2 = options
    }

    /**
     * Kind-2 layout for accept, with the endpoint id in c and the info bytes in d, the reverse of
     * the kind-3 layout.
     */
    constructor(
        client: I0_2?,
        endpointInfo: ByteArray?,
        endpointId: String?,
        listener: ListenerHolder<*>?,
        options: ConnectionOptions?
    ) {
        b = 2
        d = endpointInfo
        c = endpointId
        e_3 = listener
        f_2 = options
    }

    /**
     * Generic layout: the arguments go into c, d, e_3 and f_2 in order and kind is stored as
     * given; zzb builds its kind-9 instance this way.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        b = kind
        c = first
        d = second
        e_3 = third
        f_2 = fourth
    }

    /**
     * Kind-6 layout for H and z. A null store or an empty key throws here, so those methods always
     * have a store and a key to work with; d starts as an empty Bundle used as z's default.
     */
    constructor(store: c0_2?, key: String?) {
        b = 6
        Objects.requireNonNull(store)
        f_2 = store
        Preconditions.checkNotEmpty(key)
        c = key
        d = Bundle()
    }

    /**
     * Kind-10 layout for k: id token in c, factor id in d, callback in e_3, and the client in f_2
     * after a null check.
     */
    constructor(
        client: u4_2?,
        idToken: String?,
        factorId: String?,
        callback: com.google.android.gms.internal.firebase_auth_api.E_2?
    ) {
        b = 10
        c = idToken
        d = factorId
        e_3 = callback
        Objects.requireNonNull(client)
        f_2 = client
    }

    /**
     * Kind-15 layout for the download helpers: p reads its chunk size from the config in c, and l
     * sends its requests through the HttpClient in f_2.
     */
    constructor(
        mediaConfig: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.p_2,
        connectivityService: com.moloco.sdk.internal.services.H_2,
        errorReportingService: com.moloco.sdk.internal.error.b_2,
        httpClient: HttpClient
    ) {
        b = 15
        c = mediaConfig
        d = connectivityService
        e_3 = errorReportingService
        f_2 = httpClient
    }

    /**
     * Kind-16 layout read by t.
     */
    constructor(
        eventType: io.bidmachine.rendering.model.z_2,
        sourceName: String,
        eventValue: String?,
        eventTaskBucketParamsList: List<*>
    ) {
        b = 16
        d = eventType
        c = sourceName
        e_3 = eventValue
        f_2 = eventTaskBucketParamsList
    }

    /**
     * Kind-19 layout for e and i. d supplies the background colour and threshold that e compares
     * against, and f_2 is the given context plus an extra element, on which i runs its scan.
     */
    constructor(
        coroutineContext: CoroutineContext,
        config: io.bidmachine.rendering.internal.meanbackground.a_2,
        backgroundHolder: io.bidmachine.media3.exoplayer.audio.s_2?,
        pixelsExtractor: io.bidmachine.rendering.internal.meanbackground.r_2
    ) {
        b = 19
        c = config
        d = backgroundHolder
        e_3 = pixelsExtractor
        f_2 = coroutineContext.plus(io.bidmachine.rendering.internal.B_2.e.a())
    }

    /**
     * Kind-14 layout: url in c, client in d, a clock function in e_3 that b calls to measure
     * Retry-After dates, and a request builder in f_2.
     */
    constructor(httpClient: HttpClient, url: String?) {
        b = 14
        val clock = com.moloco.sdk.internal.error.crash.data.network.a_2.c
        val requestBuilder = com.explorestack.protobuf.adcom.e()
        d = httpClient
        c = url
        e_3 = clock
        f_2 = requestBuilder
    }

    /**
     * Role-only constructor. Kind 17 creates the two exclusion maps, the pick cache and the Random
     * used by o and y. Kind 18 creates the two parsing buffers and the cue builder used by f. Any
     * other kind leaves c, d and e_3 null and puts an empty ArrayDeque in f_2.
     */
    constructor(kind: Int) {
        b = kind
        when (kind) {
            17 -> {
                val random = Random()
                e_3 = HashMap<Any?, Any?>()
                f_2 = random
                c = HashMap<Any?, Any?>()
                d = HashMap<Any?, Any?>()
            }
            18 -> {
                c = io.bidmachine.media3.common.util.m_2()
                d = io.bidmachine.media3.common.util.m_2()
                e_3 = s3_2(1)
            }
            else -> {
                c = null
                d = null
                e_3 = null
                f_2 = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Kind-20 layout for onSuccess and h: continuation in c, success mapper in d and failure
     * mapper in e_3; f_2 is not set.
     */
    constructor(continuation: CancellableContinuation<*>?, onSuccess: Function2<*, *, *>?, onFailure: Function2<*, *, *>?) {
        b = 20
        c = continuation
        d = onSuccess
        e_3 = onFailure
    }

    companion object {
        /**
         * Shared instance built by u with kind 0; it stays null until u is first called.
         */
        @JvmField
        var g: y_2? = null

        /**
         * Classifies an upload response. Any 2xx is success, 429 is a rate limit with an optional
         * delay, any other 4xx is a client error, and every other status, including 1xx, 3xx and
         * 5xx, falls to e.a. The 429 branch comes before the 4xx range because the first matching
         * branch wins.
         */
        @JvmStatic
        fun b(dispatcher: y_2, response: HttpResponse): com.moloco.sdk.internal.error.crash.data.network.g {
            val statusCode = response.status.value
            return when (statusCode) {
                in 200..299 -> com.moloco.sdk.internal.error.crash.data.network.f.a
                429 -> {
                    val headers = response.headers
                    val retryAfterHeaderString = headers.get("Retry-After")?.trim()

                    // Retry-After holds either a number of seconds or an HTTP date.
                    val timeoutInMillis = if (retryAfterHeaderString.isNullOrEmpty()) {
                        // A missing or blank header gives a rate limit with no delay.
                        null
                    } else {
                        // A numeric value is read as seconds: "120" gives 120000 ms, "1.5" gives
                        // 1500 ms and negative values give 0.
                        retryAfterHeaderString.toDoubleOrNull()?.let { seconds ->
                            (seconds * 1000).toLong().coerceAtLeast(0L)
                        } ?: try {
                            // Otherwise the header is parsed as an HTTP date in US locale, and the
                            // delay is the date minus the clock in e_3, floored at 0; any parse
                            // failure gives a null delay.
                            val httpDateFormat = SimpleDateFormat(
                                "EEE, dd MMM yyyy HH:mm:ss zzz",
                                Locale.US
                            )
                            val date = httpDateFormat.parse(retryAfterHeaderString)
                            date?.let {
                                val now = ((dispatcher.e_3 as Function0<*>).invoke() as Number).toLong()
                                (it.time - now).coerceAtLeast(0L)
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    com.moloco.sdk.internal.error.crash.data.network.d(timeoutInMillis)
                }

                in 400..499 -> {
                    com.moloco.sdk.internal.error.crash.data.network.c_2()
                }

                else -> com.moloco.sdk.internal.error.crash.data.network.e.a
            }
        }

        /**
         * Marks a download as complete. Both sidecars are deleted first, so q reports the file as
         * finished, then the stream status is stored and passed to the optional listener d before
         * the success result is returned.
         */
        @JvmStatic
        fun c(
            dispatcher: y_2,
            file: File,
            mediaStream: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
        ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.h {
            r(file).delete()
            s(file).delete()

            val streamStatus = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.d(file)
            mediaStream.a = streamStatus

            mediaStream.d?.invoke(streamStatus)

            return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.h(file)
        }

        /**
         * Maps a chunk response to a result. 4xx and 5xx are logged, produce the failures f.e and
         * f.h and report the same failure to the stream; any other status returns success for the
         * file without notifying the stream.
         */
        @JvmStatic
        fun d(
            dispatcher: y_2,
            file: File,
            response: HttpResponse,
            mediaStream: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
        ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i {
            return when (response.status.value) {
                in 400..499 -> {
                    MolocoLogger.error(
                        "ChunkedMediaDownloader",
                        "Failed to fetch media from url: " + response.request.url + ", status: " + response.status
                    )
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f.e.also {
                        mediaStream.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e(it))
                    }
                }

                in 500..599 -> {
                    MolocoLogger.error(
                        "ChunkedMediaDownloader",
                        "Failed to fetch media from url: " + response.request.url + ", status: " + response.status
                    )
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f.h.also {
                        mediaStream.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e(it))
                    }
                }

                else -> {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.h(file)
                }
            }
        }

        /**
         * Scans the whole bitmap by building a task over its full rectangle with no range and
         * running it on the context in f_2, so the work is done with that context rather than the
         * caller's.
         */
        @JvmStatic
        suspend fun i(dispatcher: y_2, bitmap: Bitmap): Any? {
            val area = Rect(0, 0, bitmap.width, bitmap.height)
            val meanColorTask = io.bidmachine.rendering.internal.meanbackground.e(dispatcher, bitmap, area, null)
            return withContext(dispatcher.f_2 as CoroutineContext, meanColorTask)
        }

        /**
         * Used when the server ignores range requests: any partial file is deleted, then the whole
         * body is copied into it. copyAndClose closes the file channel when the copy ends.
         */
        @JvmStatic
        suspend fun j(dispatcher: y_2, file: File, response: HttpResponse) {
            MolocoLogger.info("ChunkedMediaDownloader", "Range header not supported, downloading full file")

            if (file.exists()) {
                MolocoLogger.info("ChunkedMediaDownloader", "Deleting existing file and fully re-downloading it")
                file.delete()
            }

            val channel = response.bodyAsChannel()
            val sink: ByteWriteChannel = file.writeChannel()
            val bytesWritten = channel.copyAndClose(sink)

            MolocoLogger.info(
                "ChunkedMediaDownloader",
                "Downloaded full response: " + response.contentLength() + " and saved to disk: " +
                        bytesWritten + " bytes, file size: " + file.length()
            )
        }

        /**
         * Builds a GET for one chunk with a MediaRequestRetry policy and headers from a_2 built
         * from the offset, chunk length and etag, then executes it with the HttpClient in f_2 and
         * returns the response.
         */
        @JvmStatic
        suspend fun l(
            dispatcher: y_2,
            url: String,
            startOffset: Long,
            chunkLength: Int,
            etag: String
        ): Any? {
            val request = HttpRequestBuilder()
            request.url(url)
            request.retry(MediaRequestRetry(dispatcher, 22))
            request.headers(
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.a_2(
                    startOffset, dispatcher, chunkLength, etag
                )
            )
            request.method = HttpMethod.Get
            return HttpStatement(request, dispatcher.f_2 as HttpClient).execute()
        }

        /**
         * Keeps the ETag in the .etag sidecar and overwrites any older value. Without the header
         * the sidecar is deleted, so no tag from an earlier response remains.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun m(dispatcher: y_2, file: File, response: HttpResponse) {
            val etag = response.headers.get("ETag")
            if (etag != null) {
                MolocoLogger.info("ChunkedMediaDownloader", "ETag: $etag")
                r(file).writeText(etag)
                return
            }
            MolocoLogger.warn("ChunkedMediaDownloader", "No ETag in header")
            r(file).delete()
        }

        /**
         * Gzips data in memory. The buffer starts at half the input size and grows as needed.
         */
        @JvmStatic
        fun n(dispatcher: y_2, data: ByteArray): ByteArray {
            val arrayOutputStream =
                ByteArrayOutputStream(data.size / 2)

            // use closes the gzip stream, which writes the gzip trailer, before the bytes are read
            // below; reading earlier would return an incomplete stream.
            GZIPOutputStream(arrayOutputStream).use { gzipOstream ->
                gzipOstream.write(data)
            }

            return arrayOutputStream.toByteArray()
        }

        /**
         * Appends the body to file in reads of up to twice the config value a. A channel already
         * closed on arrival returns without touching the file.
         */
        @JvmStatic
        suspend fun p(dispatcher: y_2, file: File, response: HttpResponse) {
            val source = response.bodyAsChannel()
            if (source.isClosedForRead) {
                return
            }

            while (true) {
                val chunkLimit =
                    (dispatcher.c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.p_2).a * 2L
                val chunkBuffer = source.readRemaining(chunkLimit)
                while (!chunkBuffer.exhausted()) {
                    file.appendBytes(chunkBuffer.readByteArray())
                    MolocoLogger.info("ChunkedMediaDownloader", "dst file length: " + file.length() + " bytes")
                }
                // The loop ends only when the channel is closed for read, so a stalled connection
                // keeps the caller suspended in readRemaining.
                if (source.isClosedForRead) {
                    break
                }
            }
        }

        /**
         * Sidecar names sit next to the file, so "/cache/a.mp4" maps to "/cache/a.mp4.etag", and s
         * gives "/cache/a.mp4.range".
         */
        @JvmStatic
        fun r(file: File): File = File(file.parent, file.name + ".etag")

        @JvmStatic
        fun s(file: File): File = File(file.parent, file.name + ".range")

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @JvmStatic
        @Synchronized
        fun u(): y_2 {
            if (g == null) {
                g = y_2(0)
            }
            return g!!
        }

        /** Removes every entry whose expiry time is not after `now`. */
        @JvmStatic
        fun x(now: Long, entries: HashMap<Any?, Any?>) {
            // Keys are collected first and removed afterwards, because removing from a HashMap
            // while iterating it throws ConcurrentModificationException. Values must be Long.
            // Example: with now 1000, entries a = 900, b = 1000 and c = 1500 lose a and b and keep
            // c.
            val expiredKeys = ArrayList<Any?>()
            for (entry in entries.entries) {
                if (entry.value as Long <= now) {
                    expiredKeys.add(entry.key)
                }
            }

            for (index in 0 until expiredKeys.size) {
                entries.remove(expiredKeys[index])
            }
        }
    }
}
