/*
 * Gathers static helpers, reached through the companion object, for an app that hosts several ad,
 * analytics and engine libraries, plus abstract record-reflection lookups that subclasses must
 * supply. The index checks share describeBadPosition, so range, position and index failures all
 * raise IndexOutOfBoundsException with messages naming the bad value and the size. showAd writes
 * the ad, two state holders and a metrics recorder into static fields of FullscreenWebviewActivity
 * before starting it, and closeAd later reads and clears those fields, so for one ad the two must
 * run in that order. Report builders name files by a type prefix plus a seconds timestamp, and
 * reportFromFile maps the same prefixes back to a ReportType. Other helpers pick mediation
 * timeouts, map codes and anchors to integers, probe decoder performance, route Unity messages and
 * wrap connection timeouts.
 */
package app.support

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import capabilities.EngineCapabilities
import com.facebook.internal.Utility
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
import com.safedk.android.utils.Logger
import com.unity3d.player.UnityPlayer
import common.CommonUtils
import coroutines.yieldToCancellation
import engine.ConnectionBlock
import errors.ErrorInfo
import exceptions.ConnectTimeoutError
import failures.UnhandledCaseException
import helpers.DelegationRunnable
import helpers.StringUtils
import io.bidmachine.protobuf.rendering.Rendering.Phase.ViewComponent.Layout.Constraint.Anchor
import keys.NamedKey
import org.json.JSONArray
import org.json.JSONObject
import pairs.PairLists
import reports.ReportData
import reports.ReportFiles
import reports.ReportType
import request.RequestData
import rules.ParamRule
import scaling.ScaleWhenMappings
import scaling.Scales
import states.MutableStateHolder
import timeout.TimeoutCapability
import timeout.TimeoutConfig
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Only the record-reflection lookups need an instance; every other helper lives in the companion
 * object.
 */
abstract class SdkUtils {

    // Reflection access to record classes
    abstract fun findAccessor(field: Field, recordClass: Class<*>): Method

    /**
     * The lookup strategy is left to implementations, and nothing in the companion object calls
     * these abstract members.
     */
    abstract fun findCanonicalConstructor(recordClass: Class<*>): Constructor<*>

    abstract fun componentNames(recordClass: Class<*>): Array<String>

    abstract fun isRecordClass(type: Class<*>): Boolean

    companion object {
        /**
         * Filled lazily by sendUnityMessage on first use and reused after that; reading it earlier
         * throws because it is lateinit.
         */
        lateinit var unityPlayer: Class<*>

        /**
         * Validates a range whose end may equal size. For example, start=2, end=1, size=5 fails
         * with the "must not be less than" message, while start=2, end=7 fails through
         * describeBadPosition as "end index (7) must not be greater than size (5)".
         */
        @JvmStatic
        fun checkRange(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        // Both bounds lie in 0..size on this branch, so the only failure left is
                        // end < start.
                        if (end >= 0 && end <= size) {
                            CommonUtils.formatMessage(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        } else {
                            describeBadPosition(end, size, "end index")
                        }
                    } else {
                        describeBadPosition(start, size, "start index")
                    }
                )
            }
        }

        /**
         * Builds the message only, and callers throw it. A negative index is reported before size
         * is looked at, so index -1 yields "must not be negative" even when size is also negative.
         */
        @JvmStatic
        fun describeBadPosition(index: Int, size: Int, description: String): String {
            if (index < 0) {
                return CommonUtils.formatMessage("%s (%s) must not be negative", description, index)
            }
            // Reached only with a non-negative index. A negative size is treated as a caller error
            // and throws IllegalArgumentException instead of returning text.
            if (size < 0) {
                throw IllegalArgumentException(StringUtils.concat(size, "negative size: "))
            }
            // index > size is not checked here. Callers only get here after finding the index out
            // of range, e.g. index 6 with size 4.
            return CommonUtils.formatMessage(
                "%s (%s) must not be greater than size (%s)",
                description,
                index,
                size
            )
        }

        /**
         * Three exact, case-sensitive mediation names get an 8-second budget. Any other value,
         * including null or "max", falls back to 60 seconds.
         */
        @JvmStatic
        fun timeoutForMediation(mediation: String?): Duration {
            return when (mediation) {
                "MAX", "AdMob", "LevelPlay" -> 8.toDuration(DurationUnit.SECONDS)
                else -> 60.toDuration(DurationUnit.SECONDS)
            }
        }

        @JvmStatic
        fun createPlayer(
            context: Context,
            type: String?
        ): io.bidmachine.rendering.internal.adform.video.player.b_2 {
            // Only the exact string "exo" selects the class in the exo package. Null or any other
            // value, even "Exo", takes the media path below.
            if (type == "exo") {
                com.facebook.appevents.h.d("PlayerFactory", "Create player (ExoPlayerImpl)", false)
                return io.bidmachine.rendering.internal.adform.video.player.exo.b_2(context)
            }
            com.facebook.appevents.h.d("PlayerFactory", "Create player (MediaPlayerImpl)", false)
            return io.bidmachine.rendering.internal.adform.video.player.media.f(context)
        }

        /**
         * Reverses showAd's static setup. The ad reference and displaying state are dropped first,
         * then the held activity is finished if still alive, and last the activity and recorder
         * references are cleared.
         */
        @JvmStatic
        fun closeAd() {
            MolocoLogger.info("FullscreenWebviewActivity", "Closing ad")
            FullscreenWebviewActivity.h.clear()
            val displayingEvent = FullscreenWebviewActivity.k
            // Signals false through the held state holder before the reference is dropped. If
            // showAd never ran, k is null and nothing is signalled.
            displayingEvent?.updateState(null, false)
            FullscreenWebviewActivity.k = null
            val activity: Activity? = FullscreenWebviewActivity.i.get()
            // finish() is called only on an activity that is neither finishing nor destroyed, so a
            // repeated closeAd does nothing here.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
            FullscreenWebviewActivity.i.clear()
            FullscreenWebviewActivity.j.clear()
        }

        /**
         * All static fields are assigned before the intent is sent, and closeAd later reads and
         * clears the same fields.
         */
        @JvmStatic
        fun showAd(
            context: Context?,
            isAdDisplayingEvent: MutableStateHolder,
            webviewAd: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2,
            metricsRecorder: com.moloco.sdk.acm.recorder.c_2?,
            isAdForciblyClosed: MutableStateHolder
        ) {
            MolocoLogger.info("FullscreenWebviewActivity", "Showing ad")
            // The ad and recorder are wrapped in WeakReference, while both state holders are
            // stored as plain references.
            FullscreenWebviewActivity.h = WeakReference(webviewAd)
            FullscreenWebviewActivity.k = isAdDisplayingEvent
            FullscreenWebviewActivity.l = isAdForciblyClosed
            FullscreenWebviewActivity.j = WeakReference(metricsRecorder)
            val intent = Intent(context, FullscreenWebviewActivity::class.java)
            intent.setFlags(268435456)
            // A null context is not checked here; startActivityLogged force-unwraps it and throws
            // NullPointerException.
            startActivityLogged(context, intent)
        }

        // Flattens the exception details into alternating key/value entries
        @JvmStatic
        fun exceptionParams(throwable: Throwable, errorInfo: ErrorInfo?): Array<Any?> {
            // Name and description are always added, even when the message is null.
            val list = ArrayList<Pair<String, Any?>>(3)
            list.add(Pair("exception_name", throwable.javaClass.simpleName))
            list.add(Pair("description", throwable.message))
            val writer = StringWriter()
            // printStackTrace writes the full trace, including any "Caused by" sections, into the
            // writer's buffer.
            throwable.printStackTrace(PrintWriter(writer))
            val stackTrace = writer.buffer.toString()
            // An empty trace is left out rather than added as an empty value.
            if (!TextUtils.isEmpty(stackTrace)) {
                PairLists.addPair(list, "stack_trace", stackTrace)
            }
            // error_code is added only when errorInfo is supplied, so the array length depends on
            // it.
            if (errorInfo != null) {
                list.add(Pair("error_code", errorInfo.errorCode))
            }
            // Each pair takes two slots, with the key at an even index and its value at the next
            // odd index. With four pairs the array has eight slots, and error_code's key sits at
            // index 6 with the code at 7.
            val params = arrayOfNulls<Any>(list.size * 2)
            var valueIndex = 1
            var keyIndex = 0
            for (i in 0 until list.size) {
                val pair = list[i]
                params[keyIndex] = pair.first
                params[valueIndex] = pair.second
                keyIndex += 2
                valueIndex += 2
            }
            return params
        }

        @JvmStatic
        fun extendedTimeoutForMediation(mediation: String?): Duration {
            return when (mediation) {
                "MAX", "AdMob", "LevelPlay" -> 26.toDuration(DurationUnit.SECONDS)
                else -> 60.toDuration(DurationUnit.SECONDS)
            }
        }

        @JvmStatic
        fun anrReport(cause: String?, stackTrace: String?): ReportData {
            // Builds an ANR report directly from text, without a throwable.
            val data = ReportData()
            data.type = ReportType.AnrReport
            data.appVersion = Utility.getAppVersion()
            data.cause = cause
            data.stackTrace = stackTrace
            // Dividing by 1000 gives whole seconds. The same value names the file, so a timestamp
            // of 1234 gives anr_log_1234.json.
            val timestamp = System.currentTimeMillis() / 1000
            data.timestamp = timestamp
            data.filename = StringBuffer("anr_log_").append(timestamp.toString()).append(".json").toString()
            return data
        }

        /**
         * Builds a report whose type is chosen by the caller rather than derived from the
         * throwable.
         */
        @JvmStatic
        fun reportFromThrowable(throwable: Throwable, type: ReportType): ReportData {
            val data = ReportData()
            data.type = type
            data.appVersion = Utility.getAppVersion()
            // Prefers the direct cause's toString and falls back to the throwable itself when
            // there is no cause.
            data.cause = if (throwable.cause == null) throwable.toString() else throwable.cause.toString()
            val callstack = JSONArray()
            var current: Throwable? = throwable
            var previous: Throwable? = null
            // Walks the cause chain and appends every frame of each throwable to one JSON array of
            // strings. The identity check stops on a throwable that lists itself as its cause.
            while (current != null && current !== previous) {
                for (element in current.stackTrace) {
                    callstack.put(element.toString())
                }
                previous = current
                current = current.cause
            }
            data.stackTrace = callstack.toString()
            val timestamp = System.currentTimeMillis() / 1000
            data.timestamp = timestamp
            // These prefixes match the ones reportFromFile recognises, so saved files map back to
            // the same type. Any other type gets the text "Unknown" with no underscore, e.g.
            // Unknown1234.json.
            val prefix = when (type) {
                ReportType.Analysis -> "analysis_log_"
                ReportType.AnrReport -> "anr_log_"
                ReportType.CrashReport -> "crash_log_"
                ReportType.CrashShield -> "shield_log_"
                ReportType.ThreadCheck -> "thread_check_log_"
                else -> "Unknown"
            }
            data.filename = StringBuffer().append(prefix).append(timestamp.toString()).append(".json").toString()
            return data
        }

        @JvmStatic
        fun String.toNamedKey(): NamedKey {
            return NamedKey(this)
        }

        // scale is a compacted enum value: 1 covers the destination, 2 fits inside it
        @JvmStatic
        fun scaleFactor(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Int): Double {
            // Converting to Double avoids integer division. For example, src 100x50 into dst
            // 200x200 gives ratios 2.0 and 4.0, so mode 1 returns 4.0 and mode 2 returns 2.0. A
            // zero source side yields Infinity or NaN rather than throwing.
            val widthRatio = dstWidth.toDouble() / srcWidth
            val heightRatio = dstHeight.toDouble() / srcHeight
            // Any mapped value other than 1 or 2 throws UnhandledCaseException.
            return when (ScaleWhenMappings.`$EnumSwitchMapping$0`[Scales.ordinal(scale)]) {
                1 -> Math.max(widthRatio, heightRatio)
                2 -> Math.min(widthRatio, heightRatio)
                else -> throw UnhandledCaseException(false)
            }
        }

        /**
         * Each top-level key names a rule. For example, {"a":{"k":"x,y","v":"1"}} adds
         * ParamRule("a", ["x","y"], "1"). Rules are appended to the list from
         * ParamRule.getRules(), and nothing here removes earlier entries or checks for duplicates.
         */
        @JvmStatic
        fun parseRules(json: JSONObject) {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Entries that are not JSON objects are skipped silently.
                val entry = json.optJSONObject(key) ?: continue
                val k = entry.optString("k")
                val v = entry.optString("v")
                // optString returns an empty string for a missing k, so such entries are skipped.
                // A missing v is still accepted as an empty value.
                if (k.length == 0) {
                    continue
                }
                val rules = ParamRule.getRules()
                rules.add(ParamRule(key, k.split(","), v))
            }
        }

        // 0: no performance points, 1: points present but none covers the reference, 2: covered
        @JvmStatic
        fun avcPerformanceSupport(secure: Boolean): Int {
            // Returns 0, 1 or 2 as described above, using the first decoder that reports any
            // performance points; later decoders are not examined.
            try {
                val builder = io.bidmachine.media3.common.n_2()
                builder.m = io.bidmachine.media3.common.D_2.p("video/avc")
                val format = io.bidmachine.media3.common.o_2(builder)
                // Without format.n no decoder lookup happens and the result is 0.
                if (format.n != null) {
                    val decoders = io.bidmachine.media3.exoplayer.mediacodec.r_2.g(
                        io.bidmachine.media3.exoplayer.mediacodec.e.c,
                        format,
                        secure,
                        false
                    )
                    for (i in 0 until decoders.count) {
                        val codecInfo = decoders.get(i) as io.bidmachine.media3.exoplayer.mediacodec.j
                        // Decoders lacking capability data are skipped, and the loop moves on to
                        // the next one.
                        if (codecInfo.d != null && codecInfo.d.videoCapabilities != null) {
                            val supportedPerformancePoints =
                                codecInfo.d.videoCapabilities.supportedPerformancePoints
                            if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                androidx.core.view.h.j()
                                val point = androidx.core.view.h.c()
                                // One covering match among the supported points returns 2. If none
                                // covers the point, the result is 1.
                                for (p in 0 until supportedPerformancePoints.size) {
                                    if (supportedPerformancePoints[p].covers(point)) {
                                        return 2
                                    }
                                }
                                return 1
                            }
                        }
                    }
                }
            } catch (e: io.bidmachine.media3.exoplayer.mediacodec.o_2) {
            }
            return 0
        }

        @JvmStatic
        fun initializeProxyNotifications(context: Context) {
            // The whole body is skipped once the stored preference flag is true.
            if (!CommonUtils.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
                var enabled: Boolean
                try {
                    val applicationContext = context.applicationContext
                    val packageManager = applicationContext.packageManager
                    // Delegation defaults to true. It becomes false only when the manifest
                    // metadata holds the key with value false; a missing package manager, info,
                    // metadata or key, or a NameNotFoundException, all leave it true.
                    enabled = if (packageManager != null) {
                        val applicationInfo =
                            packageManager.getApplicationInfo(applicationContext.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData = applicationInfo.metaData
                            if (metaData != null &&
                                metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                            ) {
                                applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    enabled = true
                }
                // Below Q no delegation work is started. From Q on, DelegationRunnable runs
                // synchronously on the calling thread with the computed flag.
                if (!PlatformVersion.isAtLeastQ()) {
                    Tasks.forResult<Void?>(null)
                } else {
                    val source = TaskCompletionSource<Void>()
                    DelegationRunnable(context, enabled, source, 5).run()
                    source.task
                }
            }
        }

        /**
         * Returns true only on Q or later, when the caller's uid equals this app's uid and the
         * notification delegate is the Google Play services package. Every other path returns
         * false.
         */
        @JvmStatic
        fun isProxyEnabled(context: Context): Boolean {
            if (!PlatformVersion.isAtLeastQ()) {
                // Before Q the debug message is written only when logging is enabled, and false is
                // returned either way.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Platform doesn't support proxying.")
                    return false
                }
            } else {
                // A caller with another uid is refused and logged as an error before the
                // notification service is queried.
                if (Binder.getCallingUid() != context.applicationInfo.uid) {
                    Log.e(
                        "FirebaseMessaging",
                        "error retrieving notification delegate for package " + context.packageName
                    )
                    return false
                }
                if ("com.google.android.gms" ==
                    context.getSystemService(NotificationManager::class.java).notificationDelegate
                ) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "GMS core is set for proxying")
                    }
                    return true
                }
            }
            return false
        }

        /**
         * The type comes from the filename prefix alone, so it is set even when the file cannot be
         * read. The remaining fields are filled only when ReportFiles.readReport returns JSON for
         * the bare name, not the file's path.
         */
        @JvmStatic
        fun reportFromFile(file: File): ReportData {
            val data = ReportData()
            val name = file.name
            data.filename = name
            // Prefixes are tested in order and startsWith is case-sensitive here. For example,
            // crash_log_9.json maps to CrashReport, but Crash_log_9.json maps to Unknown.
            data.type = if (name.startsWith("crash_log_", false)) {
                ReportType.CrashReport
            } else if (name.startsWith("shield_log_", false)) {
                ReportType.CrashShield
            } else if (name.startsWith("thread_check_log_", false)) {
                ReportType.ThreadCheck
            } else if (name.startsWith("analysis_log_", false)) {
                ReportType.Analysis
            } else if (name.startsWith("anr_log_", false)) {
                ReportType.AnrReport
            } else {
                ReportType.Unknown
            }
            val json = ReportFiles.readReport(name)
            if (json != null) {
                // Absent keys fall back to 0 for the timestamp and to null for the text fields and
                // featureNames.
                data.timestamp = json.optLong("timestamp", 0L)
                data.appVersion = json.optString("app_version", null)
                data.cause = json.optString("reason", null)
                data.stackTrace = json.optString("callstack", null)
                data.featureNames = json.optJSONArray("feature_names")
            }
            return data
        }

        /**
         * The class is cached after the first call, but the method is looked up on every call. Any
         * exception, including ones raised through invoke, is logged and swallowed, so callers get
         * no failure signal.
         */
        @JvmStatic
        fun sendUnityMessage(methodName: String?, message: String?) {
            try {
                if (!::unityPlayer.isInitialized) {
                    unityPlayer = UnityPlayer::class.java
                }
                val method = unityPlayer.getMethod(
                    "UnitySendMessage",
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
                // Every message targets UnityFacebookSDKPlugin, and only the method name and text
                // vary.
                method.invoke(unityPlayer, "UnityFacebookSDKPlugin", methodName, message)
            } catch (e: Exception) {
                Log.e("W3.B0", "Failed to send message to Unity", e)
            }
        }

        // Rethrows connection failures, turning connect timeouts into a descriptive error
        @JvmStatic
        suspend fun connectWithTimeoutInfo(
            connection: HttpURLConnection,
            request: RequestData,
            block: ConnectionBlock
        ): Any? {
            try {
                return block.invoke(connection)
            } catch (cause: Throwable) {
                yieldToCancellation()
                var error: Throwable = cause
                // A SocketTimeoutException always counts as a connect timeout. A ConnectException
                // counts only if its message contains "timed out"; anything else is rethrown
                // unchanged.
                val isConnectTimeout = if (error is SocketTimeoutException) {
                    true
                } else if (error is ConnectException) {
                    val message = error.message
                    message != null && message.contains("timed out", false)
                } else {
                    false
                }
                if (isConnectTimeout) {
                    val builder = StringBuilder("Connect timeout has expired [url=").append(request.url)
                        .append(", connect_timeout=")
                    // The configured timeout is read from the request's EngineCapabilities map.
                    // connectTimeout is the configured milliseconds, or the string "unknown" when
                    // the map, the TimeoutCapability entry or its value is absent.
                    val capabilities = request.attributes.getOrNull(EngineCapabilities.KEY) as Map<*, *>?
                    val timeoutConfig = (if (capabilities != null) capabilities[TimeoutCapability] else null) as TimeoutConfig?
                    val connectTimeout: Any = timeoutConfig?.connectTimeoutMillis ?: "unknown"
                    val text = androidx.compose.foundation.gestures.a_2.s(builder, connectTimeout, " ms]")
                    // The original throwable becomes the cause of ConnectTimeoutError, so its
                    // stack trace is kept.
                    error = ConnectTimeoutError(text, error)
                }
                throw error
            }
        }

        @JvmStatic
        fun toLoadError(error: io.bidmachine.iab.b_2): io.bidmachine.utils.a_2 {
            // Codes 3 and 7 share one base, and any unlisted code, e.g. 2 or 4, gets the default
            // base. The raw code and error.b are carried into the result alongside the base.
            val code = error.a
            val base: io.bidmachine.utils.a_2 = when (code) {
                1 -> io.bidmachine.utils.a_2.e
                3 -> io.bidmachine.utils.a_2.p
                5 -> io.bidmachine.utils.a_2.o
                6 -> io.bidmachine.utils.a_2.m
                7 -> io.bidmachine.utils.a_2.p
                else -> io.bidmachine.utils.a_2.q
            }
            return io.bidmachine.utils.a_2(base, code, error.b)
        }

        @JvmStatic
        fun anchorSide(anchor: Anchor?): Int {
            // A null anchor maps to 0 without logging anything.
            if (anchor == null) {
                return 0
            }
            // Left, top, right and bottom map to 1, 2, 3 and 4, and the two centre anchors map to
            // 5 and 6. Any other anchor triggers the call below and also yields 0.
            return when (anchor) {
                Anchor.ANCHOR_LEFT -> 1
                Anchor.ANCHOR_RIGHT -> 3
                Anchor.ANCHOR_TOP -> 2
                Anchor.ANCHOR_BOTTOM -> 4
                Anchor.ANCHOR_CENTER_X -> 5
                Anchor.ANCHOR_CENTER_Y -> 6
                else -> {
                    io.bidmachine.core.a_2.e(io.bidmachine.ads.networks.adaptiverendering.e(anchor, 1))
                    0
                }
            }
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // The index must be strictly below size, so index 3 with size 3 fails with "index (3)
            // must be less than size (3)".
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                // A non-negative index with a negative size throws IllegalArgumentException
                // instead. A negative index reports the negative message whatever the size.
                if (size < 0) {
                    throw IllegalArgumentException(StringUtils.concat(size, "negative size: "))
                }
                message = CommonUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = CommonUtils.formatMessage("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNoNulls(count: Int, array: Array<Any?>) {
            // Only the first count entries are scanned, and the first null stops the scan. A count
            // larger than the array throws ArrayIndexOutOfBoundsException.
            for (i in 0 until count) {
                if (array[i] == null) {
                    // The capacity is the 9 characters of "at index " plus the digits of i, so
                    // i=12 gives 11.
                    val capacity = i.toString().length + 9
                    val message = androidx.datastore.preferences.core.a_2.h("at index ", i, StringBuilder(capacity))
                    throw NullPointerException(message)
                }
            }
        }

        @JvmStatic
        fun checkPosition(index: Int, size: Int) {
            // Unlike checkIndex, an index equal to size passes. Index 5 with size 5 is accepted,
            // and 6 fails through describeBadPosition.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(describeBadPosition(index, size, "index"))
            }
        }

        @JvmStatic
        fun startActivityLogged(context: Context?, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // A null intent returns silently, but a null context with a non-null intent throws
            // NullPointerException here.
            context!!.startActivity(intent)
        }
    }
}
