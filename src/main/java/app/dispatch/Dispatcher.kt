/*
 * Wraps one target object with an integer kind and routes each interface callback or helper method
 * to code that casts target to the type that method needs. Constructors pair each target type with
 * a kind. Only then(Task), onCompleted and toString branch on kind; the other members just cast
 * target, so calling a member on an instance built for a different target throws
 * ClassCastException. The members cover building and storing crash reports, starting and checking
 * analytics sessions and logging, fetching a bid token over HTTP, a per-type source map with a
 * string encoding, and forwarding ad and Graph callbacks.
 */
package app.dispatch

import T2.A0_2
import T2.B_2
import T2.C0_2
import T2.D0_2
import T2.Q1
import T2.W0_2
import T2.h
import T2.h0_2
import T2.p0_2
import T2.x_2
import T2.y_2
import T2.z1_2
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.res.Configuration
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.facebook.FacebookException
import com.facebook.GraphResponse
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.internal.ads.co
import com.google.android.gms.internal.ads.tR
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.protobuf.InvalidProtocolBufferException
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.net.UnknownHostException
import java.util.Collections
import java.util.EnumMap
import java.util.IdentityHashMap
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.typeOf
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

// Shared implementation whose behaviour is selected by [kind]; [target] is the object it works on.
class Dispatcher(val target: Any?, val kind: Int) : Q1, U6.b_2, W5.y_2,
    AdViewParentApi, Q0.f, com.google.android.exoplayer2.video.j, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, com.moloco.sdk.internal.publisher.i0_2, AdShowListener {

    /**
     * Kinds 8, 12 and 26 get a freshly created target object. Any other kind gets an empty EnumMap
     * keyed by C0_2, so Dispatcher(0) is ready for setSource, setSourceFromCode and the kind 0
     * toString.
     */
    constructor(kind: Int) : this(
        when (kind) {
            8 -> c6.b_2()
            12 -> com.facebook.bolts.e()
            26 -> com.explorestack.protobuf.adcom.d(9)
            else -> EnumMap<C0_2, h>(C0_2::class.java)
        },
        kind
    )

    /**
     * Only the client is kept as target, with kind 28; fetchBidToken later casts target back to
     * J5.d.
     */
    constructor(
        client: J5.d,
        tokenSource: com.moloco.sdk.internal.services.bidtoken.q_2,
        tokenConfig: com.moloco.sdk.internal.services.bidtoken.h
    ) : this(client, 28)

    /**
     * This constructor and the ones below fail fast on a null argument through requireNonNull or
     * checkNotNull; the kind they fix decides which members may be called later.
     */
    constructor(service: h0_2) : this(Objects.requireNonNull(service), 3)

    constructor(service: W0_2) : this(Objects.requireNonNull(service), 4)

    constructor(sessionManager: z1_2) : this(Objects.requireNonNull(sessionManager), 6)

    constructor(service: Service) : this(Preconditions.checkNotNull(service), 5)

    constructor(settings: com.explorestack.protobuf.adcom.f) : this(settings, 23)

    constructor(receiver: AppMeasurementReceiver) : this(Preconditions.checkNotNull(receiver), 2)

    constructor(dao: com.moloco.sdk.internal.error.crash.data.local.c_2) : this(dao, 24)

    constructor(tunables: com.moloco.sdk.service_locator.c_2) : this(tunables, 25)

    constructor(encodedParametersBuilder: W5.z_2) : this(encodedParametersBuilder, 9)

    constructor(job: M6.z0_2) : this(job, 7)

    constructor(activity: Activity) : this(activity, 16)

    override fun names(): Set<String> {
        // Reads the raw key set of the builder's backing map, so only names currently present
        // appear.
        val keys = ((target as W5.z_2).b as Map<String, *>).keys
        // Each key goes through W5.b_2.d and the results are collected into a set, so two raw keys
        // that map to the same result show up once.
        return keys.map { W5.b_2.d(0, 0, 15, it) }.toSet()
    }

    override fun a(bundle: Bundle, appId: String?, eventName: String?) {
        // A non-empty appId is rejected with IllegalStateException. Only a null or empty appId
        // reaches the service, which gets the bundle with the fixed "auto" origin and "_err" name.
        val empty = TextUtils.isEmpty(appId)
        val service = target as W0_2
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        service.N(bundle, "auto", "_err")
    }

    /**
     * Intentionally does nothing; this target needs no action for b().
     */
    override fun b() {}

    override fun c(listener: com.google.android.exoplayer2.v_2) {
        // Hands the listener the window manager's current default display straight away, with no
        // registration or later callbacks.
        listener.onDefaultDisplayChanged((target as WindowManager).defaultDisplay)
    }

    override fun d(): Set<Map.Entry<String, List<String>>> {
        // The entries come from a view that io.bidmachine.D0_2.l builds over the same builder, not
        // from a copy made here.
        return (io.bidmachine.D0_2.l(target as W5.z_2) as a6.m_2).d()
    }

    override fun e(name: String, values: Iterable<String>) {
        // The name is encoded with flag false and each value with flag true. The two encodings can
        // differ, so names and values are not interchangeable.
        val encodedName = W5.b_2.e(name, false)
        val encodedValues = values.map { W5.b_2.e(it, true) }
        (target as W5.z_2).e(encodedName, encodedValues)
    }

    override fun f(name: String): List<String>? {
        val encodedName = W5.b_2.e(name, false)
        // A name with no stored values returns null, not an empty list.
        val values = (target as W5.z_2).f(encodedName) ?: return null
        // Stored values are passed back through W5.b_2.d, which reverses the direction of the
        // encoding done in e().
        return values.map { W5.b_2.d(0, 0, 11, it) }
    }

    fun countCrashReports(): Int {
        val dao = (target as com.moloco.sdk.internal.error.crash.data.local.c_2) as C4.q0_2
        val query = RoomSQLiteQuery.a(0, "SELECT COUNT(*) FROM crash_reports")
        val database: RoomDatabase = dao.c as CrashReportDb_Impl
        // Room rejects this blocking query if it runs inside a suspending transaction, so this
        // must be called off such a transaction.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.b(database, query, false)
        try {
            // COUNT(*) yields one row. If the cursor has no first row, 0 is returned instead of
            // failing.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            // The cursor is closed and the query released in finally, so both happen even when
            // reading throws.
            cursor.close()
            query.release()
        }
    }

    override suspend fun h(url: String): Any? {
        // Moves the network call onto the context M6.S.a, so a caller on the main thread is not
        // blocked while the request runs.
        return withContext(M6.S.a) { fetchBidToken(this@Dispatcher, url) }
    }

    fun buildCrashReport(
        throwable: Throwable,
        thread: Thread,
        info: com.moloco.sdk.internal.error.crash.model.e,
        timestampMs: Long
    ): com.moloco.sdk.internal.error.crash.model.g {
        val startNanos = System.nanoTime()
        val chain = ArrayList<Throwable>()
        // Membership is by identity, not equals, so two distinct throwables that compare equal are
        // both kept, but a cause chain that loops back to an earlier throwable stops there.
        val seen: MutableSet<Throwable> = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        val maxExceptions =
            ((target as com.moloco.sdk.service_locator.c_2).invoke() as com.moloco.sdk.internal.error.crash.k).g
        var current: Throwable? = throwable
        // The walk stops at a null cause, at the limit read from the tunables, or on a repeat.
        // Example: A caused by B caused by C with a limit of 2 gives [A, B].
        while (current != null && chain.size < maxExceptions && seen.add(current)) {
            chain.add(current)
            current = current.cause
        }
        // Reversing puts the deepest cause first and the thrown exception last: [A, B, C] becomes
        // [C, B, A].
        val reversed = chain.asReversed()
        val stackTrace = throwable.stackTrace
        val topFrames = buildStackTrace(stackTrace)
        val exceptions = reversed.mapIndexed { index, error ->
            var simpleName = error.javaClass.simpleName
            // Anonymous classes have an empty simple name, so the fully qualified name is used
            // instead.
            if (simpleName.length == 0) {
                simpleName = error.javaClass.name
            }
            val packageName = error.javaClass.name.substringBeforeLast('.', "")
            // A class in the default package has no dot, which gives an empty prefix; that becomes
            // a null module.
            val module = if (packageName.length == 0) null else packageName
            var message = error.message
            if (message != null && message.length > 8192) {
                // Avoid cutting a surrogate pair in half.
                val end = if (Character.isHighSurrogate(message[8191])) 8191 else 8192
                message = message.substring(0, end)
            }
            val threadId: Long = thread.id
            // Only the last element, which is the original throwable after the reversal, gets the
            // uncaught-handler mechanism.
            val mechanism = if (index == reversed.lastIndex)
                com.moloco.sdk.internal.error.crash.model.B_2("UncaughtExceptionHandler")
            else
                null
            // The frames for the original throwable were already built for the thread entry, so
            // they are reused rather than rebuilt.
            val frames = if (error === throwable) topFrames else buildStackTrace(error.stackTrace)
            com.moloco.sdk.internal.error.crash.model.z_2(simpleName, module, message, threadId, mechanism, frames)
        }
        // Elapsed nanoseconds become fractional milliseconds: 1234567 ns gives 1.234567, reported
        // later as "1.23 milliseconds".
        val processingMs = (System.nanoTime() - startNanos) / 1E06
        // A UUID string has 36 chars including 4 hyphens, so the ids here are 32 hex chars; spanId
        // keeps only the first 16.
        val eventId = UUID.randomUUID().toString().replace("-", "")
        // Integer division drops the sub-second part: 12345 ms becomes 12 s.
        val timestampSec = timestampMs / 1000
        val sdk = com.moloco.sdk.internal.error.crash.model.x_2()
        val exceptionList = com.moloco.sdk.internal.error.crash.model.p_2(exceptions)
        val threads = com.moloco.sdk.internal.error.crash.model.L_2(
            listOf(com.moloco.sdk.internal.error.crash.model.H_2(thread.id, true, thread.name, topFrames))
        )
        // Debug info is attached only when info.a is non-null and has some non-whitespace text;
        // otherwise the field stays null.
        val debugInfo = info.a?.takeIf { !it.isBlank() }?.let {
            com.moloco.sdk.internal.error.crash.model.l_2(
                listOf(com.moloco.sdk.internal.error.crash.model.j(it))
            )
        }
        val app = com.moloco.sdk.internal.error.crash.model.b_2(info.b, info.c, info.d, info.e_3, info.f)
        val device = com.moloco.sdk.internal.error.crash.model.n_2(info.g, info.h, info.i, info.j, info.l, info.k, info.m)
        val osVersion = Build.VERSION.RELEASE
        val os = com.moloco.sdk.internal.error.crash.model.r_2(info.n, info.o)
        val runtime = com.moloco.sdk.internal.error.crash.model.v_2(info.p)
        val traceId = UUID.randomUUID().toString().replace("-", "")
        val spanId = UUID.randomUUID().toString().replace("-", "").take(16)
        val trace = com.moloco.sdk.internal.error.crash.model.N_2(traceId, spanId)
        val contexts = com.moloco.sdk.internal.error.crash.model.d(app, device, os, runtime, trace)
        // linkedMapOf keeps insertion order, so tags are written in the order listed;
        // appVersionMismatch is always the literal "false".
        val tags = linkedMapOf(
            "platform" to "android",
            "OS" to "Android " + osVersion,
            "App" to info.c,
            "AppVersion" to info.d,
            "BundleID" to info.b,
            "appVersionMismatch" to "false"
        )
        val extra = buildMap {
            val idfa = info.q
            // The idfa key is left out entirely when the value is null, rather than stored with a
            // null value.
            if (idfa != null) {
                put("idfa", idfa)
            }
            put("regionFormat", info.r)
            put("lowPowerModeEnabled", info.s)
            put("pid", info.t)
            // Locale.US fixes the decimal point as '.', whatever the device locale.
            put("processingTime", String.format(Locale.US, "%.2f milliseconds", processingMs))
        }
        return com.moloco.sdk.internal.error.crash.model.g(
            eventId, timestampSec, sdk, exceptionList, threads, debugInfo, contexts, tags, extra
        )
    }

    suspend fun loadCrashReportSummaries(): List<com.moloco.sdk.internal.error.crash.model.t_2> {
        val dao = (target as com.moloco.sdk.internal.error.crash.data.local.c_2) as C4.q0_2
        // Oldest reports come first because rows are ordered by created_at_ms ascending; the query
        // has no bound arguments.
        val query = RoomSQLiteQuery.a(
            0,
            "SELECT id, event_id, not_before_ms FROM crash_reports ORDER BY created_at_ms ASC"
        )
        // The signal is passed to the Room coroutine helper together with the callable, so the
        // query can be cancelled along with the calling coroutine.
        val signal = CancellationSignal()
        val callable = com.moloco.sdk.internal.error.crash.data.local.e(dao, query, 1)
        val rows = CoroutinesRoom.b(dao.c as CrashReportDb_Impl, signal, callable) as
            Iterable<com.moloco.sdk.internal.error.crash.data.local.l_2>
        // Row fields are passed in the order a, c, b; keep that order if either type changes.
        return rows.map { com.moloco.sdk.internal.error.crash.model.t_2(it.a, it.c, it.b) }
    }

    fun insertCrashReport(
        eventId: String,
        payload: String?,
        metadata: String?,
        reportingUrl: String,
        createdAtMs: Long,
        expiresAtMs: Long
    ): Long? {
        // The entity starts with 0 for its first field and zero values for the two counter fields;
        // only the given arguments carry data.
        val entity = com.moloco.sdk.internal.error.crash.data.local.i(
            0L, eventId, payload, metadata, reportingUrl, createdAtMs, 0, 0L, expiresAtMs
        )
        val dao = (target as com.moloco.sdk.internal.error.crash.data.local.c_2) as C4.q0_2
        val database: RoomDatabase = dao.c as CrashReportDb_Impl
        database.assertNotSuspendingTransaction()
        // The insert runs in an explicit transaction. endTransaction in finally commits only when
        // setTransactionSuccessful was reached, so an exception rolls the insert back.
        database.beginTransaction()
        val rowId = try {
            val id = (dao.d_3 as com.moloco.sdk.internal.error.crash.data.local.f).insertAndReturnId(entity)
            database.setTransactionSuccessful()
            id
        } finally {
            database.endTransaction()
        }
        // Room reports a row that was not inserted as -1; that case comes back to the caller as
        // null.
        if (rowId != -1L) {
            return rowId
        }
        return null
    }

    fun executeCrashReportStatement(value: Int) {
        val dao = (target as com.moloco.sdk.internal.error.crash.data.local.c_2) as C4.q0_2
        val database: RoomDatabase = dao.c as CrashReportDb_Impl
        database.assertNotSuspendingTransaction()
        val sharedStatement: SharedSQLiteStatement = dao.e_3 as com.moloco.sdk.acm.db.h
        // The shared statement is acquired before the transaction starts and released in finally,
        // so the same compiled statement can be reused by later calls even after a failure.
        val statement: SupportSQLiteStatement = sharedStatement.acquire()
        // The value is widened to a long and given to index 1 of the statement.
        statement.h(1, value.toLong())
        database.beginTransaction()
        try {
            statement.w()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            sharedStatement.release(statement)
        }
    }

    // Frames are added from the last kept element back to the first, limited by the tunables.
    fun buildStackTrace(elements: Array<StackTraceElement>): com.moloco.sdk.internal.error.crash.model.F_2? {
        // Example: 5 elements with a limit of 3 keep elements 0 to 2. They are added as 2, 1, 0,
        // so the top frame of the throwable ends up last.
        val count = Math.min(
            elements.size,
            ((target as com.moloco.sdk.service_locator.c_2).invoke() as com.moloco.sdk.internal.error.crash.k).f
        )
        val frames = ArrayList<com.moloco.sdk.internal.error.crash.model.D_2>(count)
        for (index in count - 1 downTo 0) {
            val element = elements[index]
            val methodName = element.methodName
            val className = element.className
            val fileName = element.fileName
            val lineNumber = element.lineNumber
            // Negative line numbers, which StackTraceElement uses when the line is unknown, become
            // null instead of being reported.
            val line: Int? = if (lineNumber < 0) null else lineNumber
            val nativeMethod = element.isNativeMethod
            // False becomes null, so only native frames carry the flag and other frames leave it
            // unset.
            val isNative: Boolean? = if (!nativeMethod) null else nativeMethod
            val inApp = com.moloco.sdk.internal.error.crash.l_2.a(element.className)
            frames.add(
                com.moloco.sdk.internal.error.crash.model.D_2(methodName, className, fileName, line, isNative, inApp)
            )
        }
        // An empty array or a limit of 0 produces no frames, and the trace is then reported as
        // null rather than as an empty list.
        if (frames.isEmpty()) {
            return null
        }
        return com.moloco.sdk.internal.error.crash.model.F_2(frames)
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        // Forwards the configuration to AdView's static accessor together with the view.
        AdView.`access$001`(target as AdView, configuration)
    }

    suspend fun findCrashReport(id: Long): com.moloco.sdk.internal.error.crash.model.s_2? {
        val dao = (target as com.moloco.sdk.internal.error.crash.data.local.c_2) as C4.q0_2
        // The single placeholder is filled from id at index 1 on the next line before the query
        // runs.
        val query = RoomSQLiteQuery.a(1, "SELECT * FROM crash_reports WHERE id = ?")
        query.h(1, id)
        val signal = CancellationSignal()
        val callable = com.moloco.sdk.internal.error.crash.data.local.e(dao, query, 0)
        val entity = CoroutinesRoom.b(dao.c as CrashReportDb_Impl, signal, callable) as
            com.moloco.sdk.internal.error.crash.data.local.i?
        if (entity != null) {
            return com.moloco.sdk.internal.error.crash.model.s_2(
                entity.a, entity.b, entity.c, entity.d, entity.e, entity.g, entity.h, entity.i
            )
        }
        return null
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): b4.d {
        // getInt throws JSONException when settings_version is missing or not numeric, and that
        // exception propagates to the caller.
        val version = json.getInt("settings_version")
        val transform: b4.e
        // Only version 3 gets y_2; any other version logs an error and falls back to x_2, so
        // unknown versions still produce settings.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.",
                null
            )
            transform = x_2(25)
        } else {
            transform = y_2(25)
        }
        return transform.c(target as com.explorestack.protobuf.adcom.f, json)
    }

    fun addDefinition(definition: x_2) {
        // The target turns the definition into a value, and that value is handed to the static
        // t().
        com.bytedance.sdk.component.adexpress.dynamic.dynamicview.a_2.t((target as c6.b_2).a(definition))
    }

    fun setError(error: Exception?) {
        val task = target as com.facebook.bolts.e
        val lock: ReentrantLock = task.a
        // All state changes happen while the task's lock is held, and the lock is released in
        // finally even when the completed check throws.
        lock.lock()
        try {
            // A task can get an error only once; a second call, or a call after the task
            // completed, throws.
            if (task.c) {
                throw IllegalStateException("Cannot set the error on a completed task.")
            }
            // The completed flag and the error are set before signalAll, so threads woken on
            // condition b see the final state.
            task.c = true
            task.f = error
            task.b.signalAll()
            // The task's c() runs while the lock is still held.
            task.c()
        } finally {
            lock.unlock()
        }
    }

    fun startSessionIfInForeground() {
        val sessionManager = target as z1_2
        sessionManager.J()
        val service = sessionManager.b as p0_2
        val storage = service.f
        p0_2.j(storage)
        val clock: Clock = service.l
        // Nothing happens unless storage.S accepts the current clock time.
        if (storage.S(clock.currentTimeMillis())) {
            val storage2 = service.f
            p0_2.j(storage2)
            // The flag is set before the foreground check, so it stays set even when the app is
            // not in the foreground.
            storage2.m.b(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is ActivityManager's IMPORTANCE_FOREGROUND, so a session starts only for a
            // foreground process.
            if (info.importance == 100) {
                val logger = service.g
                p0_2.l(logger)
                logger.o.b("Detected application was in foreground")
                val now = clock.currentTimeMillis()
                val flag = B_2.e1
                // The elapsed-realtime argument is filled only when the B_2.e1 flag is enabled;
                // otherwise 0 is passed. startSession still checks service.d() itself.
                startSession(now, if (service.e_3.U(null, flag)) clock.elapsedRealtime() else 0L)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 18 takes the token from the finished task and passes it, non-null checked, to
            // the auth instance of the target user's app.
            18 -> {
                val result = task.result as GetTokenResult
                return FirebaseAuth.getInstance((target as FirebaseUser).zza())
                    .zza(null as ActionCodeSettings?, Preconditions.checkNotNull(result.token))
            }

            else -> {
                // A failed task is turned into a failed Task with the same exception instead of
                // being read.
                return if (!task.isSuccessful) {
                    Tasks.forException<Any?>(Preconditions.checkNotNull(task.exception))
                } else {
                    val result = task.result as com.google.android.gms.internal.firebase_auth_api.G0_2
                    // Any other result type fails with IllegalArgumentException that names the
                    // actual class.
                    if (result !is com.google.android.gms.internal.firebase_auth_api.M0_2) {
                        throw IllegalArgumentException(
                            "Response should be an instance of StartTotpMfaEnrollmentResponse but was " +
                                result.javaClass.name + "."
                        )
                    }
                    // The shared secret key, hash algorithm and session info must all be non-empty
                    // before the secret object is built.
                    val sharedSecretKey = Preconditions.checkNotEmpty(result.c)
                    val hashAlgorithm = Preconditions.checkNotEmpty(result.d)
                    val sessionInfo = Preconditions.checkNotEmpty(result.b)
                    val secret = O3.y_2(sharedSecretKey, hashAlgorithm, sessionInfo, target as FirebaseAuth)
                    Preconditions.checkNotEmpty(sessionInfo, "sessionInfo cannot be empty.")
                    Preconditions.checkNotNull(target as FirebaseAuth, "firebaseAuth cannot be null.")
                    Preconditions.checkNotEmpty(
                        sharedSecretKey,
                        "sharedSecretKey cannot be empty. This is required to generate QR code URL."
                    )
                    Preconditions.checkNotEmpty(hashAlgorithm, "hashAlgorithm cannot be empty.")
                    // The secret is returned as an already completed Task.
                    Tasks.forResult<Any?>(secret)
                }
            }
        }
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (target as InterstitialAdShowListener?)?.onAdShowSuccess(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        (target as InterstitialAdShowListener?)?.onAdShowFailed(molocoAdError)
    }

    override fun onCompleted(graphResponse: GraphResponse) {
        when (kind) {
            13 -> {
                val request = (target as com.facebook.gamingservices.p_2)
                // Without a callback on the request, the response is dropped.
                if (request.a != null) {
                    if (graphResponse.error != null) {
                        // A Graph error is passed on as a FacebookException that carries only the
                        // error message.
                        request.a.onError(FacebookException(graphResponse.error!!.errorMessage))
                    } else {
                        request.a.onSuccess(com.facebook.gamingservices.o_2())
                    }
                }
            }

            else -> {
                val request = (target as com.facebook.gamingservices.v_2)
                if (request.a != null) {
                    if (graphResponse.error != null) {
                        request.a.onError(FacebookException(graphResponse.error!!.errorMessage))
                    } else {
                        val requestProfile = com.facebook.gamingservices.t_2()
                        try {
                            var jSONObject = graphResponse.jsonObject!!
                            // Responses that wrap their fields in a "data" object are unwrapped.
                            // Example: {"data":{"request_id":"r","to":["a","b"]}} gives id "r" and
                            // recipients [a, b].
                            val optJSONObject = jSONObject.optJSONObject("data")
                            if (optJSONObject != null) {
                                jSONObject = optJSONObject
                            }
                            requestProfile.a = jSONObject.getString("request_id")
                            requestProfile.b = ArrayList()
                            val jSONArray = jSONObject.getJSONArray("to")
                            for (i in 0 until jSONArray.length()) {
                                requestProfile.b.add(jSONArray.getString(i))
                            }
                        } catch (e: JSONException) {
                            requestProfile.a = null
                            requestProfile.b = ArrayList()
                        }
                        request.a.onSuccess(requestProfile)
                    }
                }
            }
        }
    }

    override fun then(result: Any?): Task<Any?> {
        val settings = result as b4.d?
        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult<Any?>(null)
        }
        val worker = target as tR
        // The controller is passed to the static a() first, and only then does the m.y call run.
        CrashlyticsController.a(worker.d_3 as CrashlyticsController)
        val controller = worker.d_3 as CrashlyticsController
        controller.m.y(null, controller.e.a)
        // trySetResult does not throw if the result was already set, so a repeated call is
        // harmless here.
        controller.r.trySetResult(null)
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Entries are copied into a new EnumMap, so later changes to the argument map do not affect
     * this instance.
     */
    constructor(map: EnumMap<C0_2, h>) : this(EnumMap<C0_2, h>(C0_2::class.java), 0) {
        (target as EnumMap<C0_2, h>).putAll(map)
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                // Kind 0 encodes the map as "1" followed by each source's b, in C0_2 declaration
                // order. Types with no entry use UNSET, so the length depends only on the number
                // of C0_2 values.
                val sb = StringBuilder("1")
                for (type in C0_2.values()) {
                    val source = (target as EnumMap<C0_2, h?>)[type] ?: h.UNSET
                    sb.append(source.b)
                }
                return sb.toString()
            }
        }
        // Every kind other than 0 falls back to the default Object string.
        return super.toString()
    }

    fun logMessage(level: Int, message: String?, args: List<Any?>, fromService: Boolean, internal: Boolean) {
        val service = target as h0_2
        val logger = (service.b as p0_2).g
        p0_2.l(logger)
        // The level is shifted down by one. Level 1 uses n and level 4 uses o. Levels 2 and 5
        // choose by the flags, with fromService taking priority over internal. Any other level, 3
        // included, uses m.
        val channel: J2.a0_2 = when (level - 1) {
            0 -> logger.n
            1 -> if (fromService) logger.h else if (!internal) logger.i else logger.g
            3 -> logger.o
            4 -> if (fromService) logger.k else if (!internal) logger.l else logger.j
            else -> logger.m
        }
        // One, two or three arguments pick the matching overload. Zero or more than three
        // arguments log only the message and drop the arguments.
        when (args.size) {
            1 -> channel.c(args[0], message)
            2 -> channel.d(args[0], args[1], message)
            // The three-argument overload takes the message first, unlike the one- and
            // two-argument overloads.
            3 -> channel.e(message, args[0], args[1], args[2])
            else -> channel.b(message)
        }
    }

    fun checkSession(timestampMs: Long, elapsedRealtimeMs: Long) {
        val sessionManager = target as z1_2
        sessionManager.J()
        sessionManager.N()
        val service = sessionManager.b as p0_2
        val storage = service.f
        p0_2.j(storage)
        // storage.S is evaluated once, and its result decides whether the flag is set and q().O()
        // runs.
        val timedOut = storage.S(timestampMs)
        val storage2 = service.f
        if (timedOut) {
            p0_2.j(storage2)
            storage2.m.b(true)
            service.q().O()
        }
        p0_2.j(storage2)
        // The timestamp is written to q on every call, whether or not storage.S returned true.
        storage2.q.e(timestampMs)
        // A session starts whenever the flag is set, including when it was set by an earlier call;
        // startSession clears it again.
        if (storage2.m.a()) {
            startSession(timestampMs, elapsedRealtimeMs)
        }
    }

    // Maps a numeric source code to its source; unknown codes stay UNSET.
    fun setSourceFromCode(type: C0_2, code: Int) {
        // Example: -20 and 0 both give API, 30 gives INITIALIZATION, and a code such as 10 gives
        // UNSET.
        val source = when (code) {
            -30 -> h.TCF
            -20 -> h.API
            -10 -> h.MANIFEST
            0 -> h.API
            30 -> h.INITIALIZATION
            else -> h.UNSET
        }
        (target as EnumMap<C0_2, h>)[type] = source
    }

    fun startSession(timestampMs: Long, elapsedRealtimeMs: Long) {
        val sessionManager = target as z1_2
        sessionManager.J()
        val service = sessionManager.b as p0_2
        // When service.d() returns false, the call records nothing and logs no events.
        if (service.d()) {
            val storage = service.f
            p0_2.j(storage)
            storage.q.e(timestampMs)
            val elapsedRealtime = service.l.elapsedRealtime()
            val logger = service.g
            p0_2.l(logger)
            logger.o.c(elapsedRealtime, "Session started, time")
            // The session id is the timestamp in whole seconds: 1234567 ms gives 1234.
            val sessionId = timestampMs / 1000L
            val eventService: W0_2 = service.n
            p0_2.k(eventService)
            // The id goes to eventService under _sid before it is stored and before the flag is
            // cleared.
            eventService.U("auto", sessionId, timestampMs, "_sid")
            p0_2.j(storage)
            storage.r.e(sessionId)
            // Clearing the flag stops checkSession from starting another session until something
            // sets the flag again.
            storage.m.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            p0_2.k(eventService)
            // The _s event carries the session id in its bundle and both time values from the
            // caller.
            eventService.R(timestampMs, elapsedRealtimeMs, bundle, "auto", "_s")
            val referrer = storage.w.l()
            // A second event, _ssr, is logged only when the stored referrer is non-empty.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                p0_2.k(eventService)
                eventService.R(timestampMs, elapsedRealtimeMs, referrerBundle, "auto", "_ssr")
            }
        }
    }

    fun setSource(type: C0_2, source: h) {
        (target as EnumMap<C0_2, h>)[type] = source
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (target as InterstitialAdShowListener?)?.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (target as InterstitialAdShowListener?)?.onAdHidden(molocoAd)
    }

    companion object {
        // Posts the bid token request and maps transport and parsing failures to error results.
        @JvmStatic
        suspend fun fetchBidToken(api: Dispatcher, url: String): Any {
            // Any exception while building or sending the request is mapped to an error result
            // instead of being thrown.
            val response = try {
                val client = api.target as J5.d
                val builder = S5.c_2()
                builder.c(W5.t_2.c)
                S5.e.b(builder, url)
                S5.e.a(builder, com.moloco.sdk.internal.http.b_2(api, 2))
                com.google.gson.internal.h.m(builder, W5.c_2.c)
                val body = buildBidTokenRequestBody()
                builder.d = body
                // If typeOf fails, a null type is passed on rather than failing the request.
                val bodyType = try {
                    typeOf<ByteArray>()
                } catch (e: Throwable) {
                    null
                }
                builder.b(f6.a_2(ByteArray::class, bodyType))
                com.facebook.appevents.h.b(builder, 2800L)
                builder.c(W5.t_2.c)
                co(builder, client).d() as K5.h
            } catch (e: P5.Y_2) {
                MolocoLogger.error("BidTokenApi", "Request timeout exception", e)
                return com.moloco.sdk.internal.Q_2(
                    com.moloco.sdk.internal.z_2("bidtoken request failed due to timeout", -101)
                )
            } catch (e: UnknownHostException) {
                MolocoLogger.error("BidTokenApi", "Unknown Host Request exception", e)
                return com.moloco.sdk.internal.Q_2(
                    com.moloco.sdk.internal.z_2(
                        "bidtoken request failed due to not being able to connect to host",
                        -102
                    )
                )
            } catch (e: Exception) {
                MolocoLogger.error("BidTokenApi", "Bid Token API Request exception", e)
                return com.moloco.sdk.internal.Q_2(
                    com.moloco.sdk.internal.z_2("bidtoken request failed due to unknown exception", -100)
                )
            }
            // Only the status W5.w_2.d is parsed as a token; any other status returns an error
            // carrying that status's b as its code.
            if (response.d() == W5.w_2.d) {
                return try {
                    val responseType = try {
                        typeOf<ByteArray>()
                    } catch (e: Throwable) {
                        null
                    }
                    val bytes = response.b().a(f6.a_2(ByteArray::class, responseType)) as ByteArray
                    val tokenResponse = com.moloco.sdk.g.f(bytes)
                    val bidToken = tokenResponse.b()
                    val pk = tokenResponse.d()
                    // Without the e() flag the default config f.a is used. Otherwise a
                    // non-positive third value is replaced by 100: 0 gives 100, 250 stays 250.
                    val config = if (!tokenResponse.e()) {
                        com.moloco.sdk.internal.services.bidtoken.f.a
                    } else {
                        val settings = tokenResponse.c()
                        val first = settings.e()
                        val second = settings.d()
                        val value = settings.b()
                        com.moloco.sdk.internal.services.bidtoken.g(
                            first,
                            second,
                            if (value > 0L) value else 100L
                        )
                    }
                    com.moloco.sdk.internal.S(com.moloco.sdk.internal.services.bidtoken.r_2(bidToken, pk, config))
                } catch (e: InvalidProtocolBufferException) {
                    com.moloco.sdk.internal.Q_2(
                        com.moloco.sdk.internal.z_2("Bidtoken parsing failed. Reason: " + e, W5.w_2.l.b)
                    )
                }
            }
            return com.moloco.sdk.internal.Q_2(
                com.moloco.sdk.internal.z_2("bidtoken request failed", response.d().b)
            )
        }

        @JvmStatic
        fun buildBidTokenRequestBody(): ByteArray {
            // The body is the serialized form of a default-built message, so it has no per-call
            // fields.
            return (com.moloco.sdk.c_2.b().build() as com.moloco.sdk.c_2).toByteArray()
        }

        @JvmStatic
        fun parse(base64URLSafe: String?): Dispatcher {
            // Only a string of exactly one char is decoded by D0_2.e. Null, empty and longer
            // strings all give UNINITIALIZED: "x" is decoded, "xy" is not.
            val a0 = if (!TextUtils.isEmpty(base64URLSafe) && base64URLSafe!!.length <= 1)
                D0_2.e(base64URLSafe[0])
            else
                A0_2.UNINITIALIZED
            // The decoded value becomes the target of a kind 1 instance.
            return Dispatcher(a0, 1)
        }
    }
}
