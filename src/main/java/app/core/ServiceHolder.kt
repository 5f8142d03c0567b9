/*
 * Several unrelated roles share one class, and its seven untyped slots mean something different
 * for each kind. The roles are: a dependency-container view that admits only declared types, a
 * factory that builds a session service or an uploader, callbacks for an ad request and for native
 * asset loading, an auth user update with an action-code request serializer, and a crash-report
 * pipeline. Each constructor fills the slots in the shape that its kind's members cast them to, so
 * a member called on a holder of another kind fails on a cast or reads the wrong value. The
 * ad-request callbacks share a finished flag, a claimed flag and a WeakReference, so at most one
 * of success, failure or cancel reaches the request. The crash path builds an event from the
 * throwable chain, adds logs, keys and rollouts, and persists or queues it; sendReports later
 * reads the finalized reports and hands each to the sender.
 */
package app.core

import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.datastore.core.DataStore

import async.ExecutionContext
import backend.BackendRegistry
import callbacks.BoundAction
import cct.CctDestination
import clock.UptimeClock
import components.ComponentSpec
import components.Dependency
import components.DependencyContainer
import components.QualifiedType
import components.RestrictedPublisher
import di.InstanceProvider
import encoding.Encoding
import errors.CodedException
import events.EventPublisher
import inject.Factory
import inject.InstanceFactory
import inject.ValueProvider
import logging.Diagnostics
import media.ImageTarget
import metadata.CrashEvent
import metadata.KeyValueStore
import metadata.LogManager
import metadata.LogStore
import metadata.MetadataFiles
import metadata.Rollout
import metadata.RolloutStore
import metadata.RolloutValue
import persistence.ReportStore
import records.CompositeRecord
import report.BaseEvent
import report.CustomAttribute
import report.Event
import report.EventApp
import report.EventBuilder
import report.EventLog
import report.Execution
import report.ProcessDetails
import report.ProcessDetailsData
import report.RolloutBuilder
import report.RolloutVariant
import report.RolloutsState
import report.ThreadInfo
import runtime.ObjectFactory
import send.ReportQueue
import send.ReportSender
import serialization.ReportJson
import settings.SettingsSource
import shared.ImageDownload
import shared.KeysMap
import stacktrace.StackTraceTrimmer
import store.EventStore
import store.MetricsStore
import sync.SyncGuard
import tasks.ReportTask
import tracking.Trackers
import transport.EventClock
import transport.TransportRuntime
import upload.Uploader
import upload.WorkScheduler
import util.MultiComparator
import values.LazyValue

import com.explorestack.protobuf.openrtb.Response
import com.google.android.gms.internal.ads.Eo
import com.google.android.gms.internal.consent_sdk.G2_2
import com.google.android.gms.internal.consent_sdk.j3_2
import com.google.android.gms.internal.consent_sdk.k3_2
import com.google.android.gms.internal.firebase_auth_api.M4
import com.google.android.gms.internal.firebase_auth_api.u4_2
import com.google.android.gms.internal.firebase_auth_api.y0
import com.google.android.gms.internal.firebase_auth_api.zzaia
import com.google.android.gms.internal.measurement.Q7
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.zzc
import com.google.firebase.crashlytics.internal.common.AppData
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsSubscriber
import com.google.firebase.crashlytics.internal.common.IdManager
import com.google.firebase.crashlytics.internal.common.OnDemandCounter
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.publisher.AdFormatType

import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.AdRequestParameters
import io.bidmachine.AdResponse
import io.bidmachine.ImageData
import io.bidmachine.ImageDataImpl
import io.bidmachine.MediaAssetType
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.O0_2
import io.bidmachine.UrlProvider

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Objects
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.function.Predicate

import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose holder: what the seven slots contain and which members apply depends on [kind].
 */
class ServiceHolder(var primary: Any?, var secondary: Any?, var tertiary: Any?, var quaternary: Any?, var holder: Any?, var extra: Any?, var container: Any?, val kind: Int) : Factory, DependencyContainer, k3_2, com.google.android.gms.internal.firebase_auth_api.b0, com.google.android.gms.internal.firebase_auth_api.K_2, io.bidmachine.core.b_2, io.bidmachine.core.c_2, ObjectFactory, com.moloco.sdk.internal.error.crash.data.local.c_2 {

    /**
     * Leaves every slot null. Any member that casts a slot to a non-null type fails until that
     * slot is assigned.
     */
    constructor(marker: Byte, kind: Int) : this(null, null, null, null, null, null, null, kind)

    /**
     * Kind 1 view. A class is admitted only if its qualified type is in the direct set in primary.
     * EventPublisher results are wrapped with the published-event set from extra; every other
     * result passes through from the delegate in container.
     */
    override fun get(kClass: Class<*>): Any? {
        val qualified = QualifiedType.of(kClass)
        val allowed = primary as Set<*>
        val declared = allowed.contains(qualified)
        // An undeclared lookup throws instead of falling through to the delegate, so a component
        // reaches only what its spec declared.
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency $kClass.", 4)
        }
        val anyVar = (container as DependencyContainer).get(kClass)
        return if (kClass != EventPublisher::class.java) anyVar else RestrictedPublisher(extra as Set<*>, anyVar as EventPublisher)
    }

    /**
     * Checked against the deferred set, which holds dependencies whose injection is 2, whatever
     * their cardinality.
     */
    override fun getDeferred(qualified: QualifiedType): Deferred<*> {
        val allowed = tertiary as Set<*>
        val declared = allowed.contains(qualified)
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency Deferred<$qualified>.", 4)
        }
        return (container as DependencyContainer).getDeferred(qualified)
    }

    /**
     * Converts to a QualifiedType so both overloads share the check against the provider set in
     * secondary.
     */
    override fun getProvider(kClass: Class<*>): Provider<*> {
        return getProvider(QualifiedType.of(kClass))
    }

    /**
     * Same direct-set check as the Class overload, but this path never wraps EventPublisher, so
     * the delegate's publisher is returned as is.
     */
    override fun get(qualified: QualifiedType): Any? {
        val allowed = primary as Set<*>
        val declared = allowed.contains(qualified)
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency $qualified.", 4)
        }
        return (container as DependencyContainer).get(qualified)
    }

    /**
     * Failure callback for kind 10. It clears the key in primary and the network auction, then
     * asks for a response matching the request parameters in tertiary. The outcome depends on
     * whether such a response exists.
     */
    override fun e(error: Any?) {
        val bmError = error as io.bidmachine.utils.a_2
        val registry = O0_2.a()
        registry.c(primary as String?)
        val networkAdUnitManager = quaternary as NetworkAdUnitManager
        // The auction result is reset to null before the auction is cleared, so the manager holds
        // no result from this request.
        networkAdUnitManager.notifyNetworkAuctionResult(null)
        networkAdUnitManager.notifyNetworkClearAuction()
        val response: AdResponse? = io.bidmachine.p0_2.a().e(tertiary as AdRequestParameters?)
        // With no response, the error goes to the claimed request as a load failure, if a request
        // can still be claimed.
        if (response == null) {
            val activeRequest = getActiveRequest()
            if (activeRequest != null) {
                val request = activeRequest as io.bidmachine.g
                request.c.processApiRequestLoadedFail(request.b, bmError)
            }
            // markFinished runs on both branches, so any later getActiveRequest call returns null.
            markFinished()
            return
        }
        // A found response is applied to the request as a success, with the auction URL set first.
        val activeRequest2 = getActiveRequest()
        if (activeRequest2 != null) {
            val request2 = activeRequest2 as io.bidmachine.g
            val adRequest: AdRequest = request2.c
            adRequest.setAuctionUrl(request2.a)
            adRequest.processApiRequestSuccess(response)
        } else {
            // If the request was already claimed, finished or collected, the response is only
            // marked Idle and not delivered.
            response.setStatus(io.bidmachine.q0_2.Idle)
        }
        markFinished()
    }

    /**
     * Checks the provider set, which holds non-direct dependencies whose injection is not 2 and
     * whose cardinality is not 2.
     */
    override fun getProvider(qualified: QualifiedType): Provider<*> {
        val allowed = secondary as Set<*>
        val declared = allowed.contains(qualified)
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency Provider<$qualified>.", 4)
        }
        return (container as DependencyContainer).getProvider(qualified)
    }

    /**
     * Checks the set of direct dependencies with cardinality 2; only these may be requested as
     * Set<T>.
     */
    override fun setOf(qualified: QualifiedType): Set<*> {
        val allowed = quaternary as Set<*>
        val declared = allowed.contains(qualified)
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency Set<$qualified>.", 4)
        }
        return (container as DependencyContainer).setOf(qualified)
    }

    /**
     * Slots hold providers, so each call resolves them again and returns a new service. Kind 0
     * builds SessionService; any other kind builds Uploader.
     */
    override fun get(): Any? {
        return when (kind) {
            0 -> {
                val settingsSource = (primary as ValueProvider).get() as SettingsSource
                val sessionSource = (secondary as ValueProvider).get() as SessionSource
                val eventSink = (tertiary as ValueProvider).get() as EventSink
                val stateStore = (quaternary as ValueProvider).get() as StateStore
                val dataStore = (holder as ValueProvider).get() as DataStore<*>
                val processSource = (extra as ValueProvider).get() as ProcessSource
                // The execution context comes straight from the factory's instance, not from a
                // provider call.
                val executionContext = (container as InstanceFactory).instance as ExecutionContext
                SessionService(settingsSource, sessionSource, eventSink, stateStore, dataStore, processSource, executionContext)
            }
            else -> {
                val context: Context = (primary as InstanceFactory).instance as Context
                val registry: BackendRegistry = (secondary as InstanceProvider<*>).get() as BackendRegistry
                val eventStore: EventStore = (tertiary as InstanceProvider<*>).get() as EventStore
                // The scheduler slot is read through a different provider type than the other
                // slots, so it must hold that type.
                val scheduler: WorkScheduler = (quaternary as io.bidmachine.util.network.a_2).get() as WorkScheduler
                val executor: Executor = (holder as InstanceProvider<*>).get() as Executor
                val guard: SyncGuard = (extra as InstanceProvider<*>).get() as SyncGuard
                // Both clocks are created fresh on each call instead of being read from a slot.
                val eventClock = EventClock()
                val uptimeClock = UptimeClock()
                val metricsStore: MetricsStore = (container as InstanceProvider<*>).get() as MetricsStore
                Uploader(context, registry, eventStore, scheduler, executor, guard, eventClock, uptimeClock, metricsStore)
            }
        }
    }

    /**
     * Checks the set of non-direct, non-deferred dependencies with cardinality 2.
     */
    override fun setOfProvider(qualified: QualifiedType): Provider<*> {
        val allowed = holder as Set<*>
        val declared = allowed.contains(qualified)
        if (!declared) {
            throw CodedException("Attempting to request an undeclared dependency Provider<Set<$qualified>>.", 4)
        }
        return (container as DependencyContainer).setOfProvider(qualified)
    }

    /**
     * Kind 4 callback. It updates the first user of the lookup result and passes that user and the
     * response in container to the handler in extra.
     */
    override fun k(firebaseUser: com.google.android.gms.internal.firebase_auth_api.M) {
        val list = (firebaseUser as com.google.android.gms.internal.firebase_auth_api.r0_2).b.a
        // A null or empty user list is reported through the callback in primary as "No users.",
        // and nothing else happens.
        if (list == null || list.isEmpty()) {
            (primary as com.google.android.gms.internal.firebase_auth_api.b0).zza("No users.")
            return
        }
        val user = list[0] as com.google.android.gms.internal.firebase_auth_api.t0_2
        val providers = user.f
        val list2: List<*>? = if (providers == null) null else providers.a
        // Provider entries are edited only when the user has a non-empty list of them.
        if (list2 != null && !list2.isEmpty()) {
            val str = secondary as String?
            val newValue = tertiary as String?
            if (!TextUtils.isEmpty(str)) {
                var index = 0
                val size: Int = list2.size
                while (true) {
                    if (index >= size) {
                        break
                    } else if ((list2[index] as y0).d.equals(str)) {
                        (list2[index] as y0).e = newValue
                        break
                    } else {
                        index++
                    }
                }
            } else {
                (list2[0] as y0).e = newValue
            }
        }
        // The flag and the credential are set even when the provider list was empty or unmatched.
        user.j = quaternary as Boolean?
        user.k = holder as zzc?
        (extra as com.google.android.gms.internal.firebase_auth_api.E_2).g(container as zzaia?, user)
    }

    /**
     * Sets the finished flag and drops the weak reference, so the request can be collected and can
     * no longer be claimed.
     */
    fun markFinished() {
        (container as AtomicBoolean).set(true)
        (holder as WeakReference<*>).clear()
    }

    /**
     * Returns the request at most once. Both flags must be false and the weak reference still set;
     * the claim flag in extra is then flipped with compareAndSet. For example, a first call
     * returns the request and a second returns null.
     */
    fun getActiveRequest(): io.bidmachine.n0_2? {
        var request: io.bidmachine.n0_2? = null
        if (!(container as AtomicBoolean).get()) {
            val atomicBoolean: AtomicBoolean = extra as AtomicBoolean
            if (!atomicBoolean.get()) {
                val weakReference: WeakReference<*> = holder as WeakReference<*>
                // The reference is checked before compareAndSet, so a collected request does not
                // use up the claim.
                if (weakReference.get() != null && atomicBoolean.compareAndSet(false, true)) {
                    request = weakReference.get() as io.bidmachine.n0_2?
                }
            }
        }
        return request
    }

    /**
     * Cancel callback. It clears the key and the auction without recording a result, cancels the
     * claimed request if one is available, then marks finished.
     */
    override fun onCanceled() {
        val registry = O0_2.a()
        registry.c(primary as String?)
        val networkAdUnitManager = quaternary as NetworkAdUnitManager
        networkAdUnitManager.notifyNetworkClearAuction()
        val activeRequest = getActiveRequest()
        if (activeRequest != null) {
            val request = activeRequest as io.bidmachine.g
            request.c.processApiRequestCancel()
        }
        markFinished()
    }

    /**
     * Success callback. It clears the key, records the auction URL from secondary, and hands the
     * parameters, the manager and the response to z_2.a together with a callback built on this
     * holder. markFinished is not called here.
     */
    override fun onSuccess(result: Any?) {
        val response = result as Response
        val registry = O0_2.a()
        registry.c(primary as String?)
        UrlProvider.setAuctionUrlFromSuccessRequest(secondary as String?)
        val callback = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.f(this, 16)
        io.bidmachine.z_2.a(tertiary as AdRequestParameters?, quaternary as NetworkAdUnitManager?, response, callback)
    }

    /**
     * Completes kind 11 loading once the pending-download list is empty. It returns early while
     * any download is still queued.
     */
    fun finishNativeLoad() {
        val pending = container as CopyOnWriteArrayList<*>
        if (!pending.isEmpty()) {
            return
        }
        synchronized(this) {
            // Only when flag b on the config in secondary is set does a missing asset turn success
            // into processLoadFail. Otherwise success is reported without checking the assets.
            if ((secondary as io.bidmachine.nativead.f).b) {
                if (!hasRequiredAssets()) {
                    (tertiary as AdProcessCallback).processLoadFail(io.bidmachine.utils.a_2.c("Native assets are invalid"))
                    return
                }
            }
            val adProcessCallback = tertiary as AdProcessCallback
            adProcessCallback.processLoadSuccess()
        }
    }

    /**
     * Queues a download only for image data that has no bitmap yet and has a non-empty remote URL.
     * A null argument or an empty URL returns without change.
     */
    fun loadRemoteImage(imageData: ImageData?, target: ImageTarget?) {
        if (imageData == null) {
            return
        }
        if (imageData.getImage() == null) {
            val url = imageData.getRemoteUrl()
            if (url == null || url.isEmpty()) {
                return
            }
            // The assets holder from primary and the target are passed to the download together
            // with a listener built on this holder.
            val assets = primary
            val listener = io.bidmachine.media3.exoplayer.mediacodec.s_2(target, this)
            val copyOnWriteArrayList = container as CopyOnWriteArrayList<Any?>
            // The LazyValue in extra is first read here, on the first queued download, not at
            // construction.
            val adRender = (extra as LazyValue<*>).value as io.bidmachine.rendering.d
            val download = ImageDownload(assets, adRender, listener, url)
            // The download stays in the pending list until completeTask removes it. That removal
            // lets finishNativeLoad report.
            copyOnWriteArrayList.add(download)
        }
    }

    /**
     * Returns the first exit info, in list order, whose timestamp is at or after the session's
     * start-time file modification time and which the predicate accepts. It returns null if there
     * is none.
     */
    fun findExitInfoAfter(sessionId: String?, exitInfos: List<ApplicationExitInfo>, predicate: Predicate<Any?>): ApplicationExitInfo? {
        val reportStore = secondary as ReportStore
        val fileStore = reportStore.fileStore
        val startTimeFile = fileStore.c(sessionId, "start-time")
        // File.lastModified returns 0 for a missing file, so without a start-time file every entry
        // passes the time test.
        val lastModified = startTimeFile.lastModified()
        var result: ApplicationExitInfo? = null
        for (applicationExitInfo in exitInfos) {
            val timestamp = applicationExitInfo.timestamp
            // Example: start time 1000 and entries at 900, 1200 (rejected) and 1500 (accepted)
            // give the 1500 entry.
            if (timestamp >= lastModified) {
                if (predicate.test(applicationExitInfo)) {
                    result = applicationExitInfo
                    break
                }
            }
        }
        return result
    }

    /**
     * Converts to a QualifiedType and applies the deferred-set check.
     */
    fun getDeferred(kClass: Class<*>): Deferred<*> {
        return getDeferred(QualifiedType.of(kClass))
    }

    /**
     * Checks each asset type the config requires. Icon (m) and main image (n) count as present
     * with a local URI or, failing that, a bitmap.
     */
    fun hasRequiredAssets(): Boolean {
        val assetsConfig = secondary as io.bidmachine.nativead.f
        try {
            if (assetsConfig.a(MediaAssetType.Icon)) {
                val mediaData = holder as io.bidmachine.nativead.e
                val imageData = mediaData.m
                var asset: Any? = imageData?.localUri
                if (asset == null) {
                    val imageData2 = mediaData.m
                    asset = imageData2?.image
                    if (asset == null) {
                        return false
                    }
                }
            }
            // The image check runs after the icon check, so a missing icon returns false before
            // the image is looked at.
            if (assetsConfig.a(MediaAssetType.Image)) {
                val mediaData = holder as io.bidmachine.nativead.e
                val imageData = mediaData.n
                var asset: Any? = imageData?.localUri
                if (asset == null) {
                    val imageData2 = mediaData.n
                    asset = imageData2?.image
                    if (asset == null) {
                        return false
                    }
                }
            }
            // If video is required, the result is j alone, after icon and image have already
            // passed.
            if (assetsConfig.a(MediaAssetType.Video)) {
                return (quaternary as io.bidmachine.nativead.k).j
            }
            return true
        } catch (ex: Exception) {
            io.bidmachine.core.a_2.i(ex)
            return false
        }
    }

    /**
     * Kind 6. It turns a throwable into an event with its cause chain, threads, app and device
     * data, adds context and rollouts, then writes it.
     */
    fun reportCrash(throwable: Throwable, thread: Thread, type: String, crashEvent: CrashEvent, includeAllThreads: Boolean) {
        // The crash flag passed on for persisting or queueing is true only for the exact type
        // "crash".
        val crash = type == "crash"
        val dataCapture = primary as com.google.firebase.crashlytics.internal.common.o_2
        val context: Context = dataCapture.a
        val configOrientation = context.resources.configuration.orientation
        var localThrowable: Throwable? = throwable
        // A stack reverses the cause chain so the root cause is wrapped first. For A caused by B
        // caused by C, C is built first, then B around it, then A around B, so A ends outermost.
        val localThrowableStack = Stack<Throwable>()
        while (localThrowable != null) {
            localThrowableStack.push(localThrowable)
            localThrowable = localThrowable.cause
        }
        var appInBackground: Boolean? = null
        var causeRecord: CompositeRecord? = null
        while (!localThrowableStack.isEmpty()) {
            val localPopThrowable = localThrowableStack.pop()
            val className = localPopThrowable.javaClass.name
            val reason = localPopThrowable.localizedMessage
            val stacktrace = dataCapture.d.trim(localPopThrowable.stackTrace)
            causeRecord = CompositeRecord(reason, className, stacktrace, causeRecord, 7)
        }
        val builder = EventBuilder()
        builder.type = type
        builder.timestamp = crashEvent.timestamp
        builder.setFlags = (builder.setFlags or 1)
        val processDetails: ProcessDetails = Diagnostics.processes.currentProcess(context)
        val importance = (processDetails as ProcessDetailsData).importance
        // Importance 0 or below leaves the background flag null. 100, the foreground value, gives
        // false; any other positive value gives true.
        if (importance > 0) {
            appInBackground = (importance != 100)
        }
        val appProcesses = Diagnostics.appProcesses(context)
        val orientationSet: Byte = 1
        val threadList = ArrayList<ThreadInfo>()
        // causeRecord is non-null because the loop ran at least once for the non-null throwable.
        // Its trace is the outermost exception's trimmed frames.
        val frames = causeRecord!!.trace as Array<StackTraceElement>
        val name = thread.name ?: throw NullPointerException("Null name")
        val importanceSet: Byte = 1
        // The crashing thread's frames are converted with 4, while other threads use 0.
        val mainFrames = com.google.firebase.crashlytics.internal.common.o_2.d(frames, 4)
            ?: throw NullPointerException("Null frames")
        if (importanceSet.toInt() == 1) {
            // The crashing thread is added first, so it leads the thread list.
            threadList.add(ThreadInfo(4, name, mainFrames))

            // With includeAllThreads, every other live thread is added with its current trimmed
            // stack. The crashing thread is skipped so it appears once.
            if (includeAllThreads) {
                for ((otherThread, otherStackTrace) in Thread.getAllStackTraces()) {
                    if (otherThread != thread) {
                        val trimmed = dataCapture.d.trim(otherStackTrace)
                        val otherName: String = otherThread.name ?: throw NullPointerException("Null name")
                        val otherFrames = com.google.firebase.crashlytics.internal.common.o_2.d(trimmed, 0)
                            ?: throw NullPointerException("Null frames")
                        if (importanceSet.toInt() != 1) {
                            val missing = StringBuilder()
                            if (importanceSet.toInt() == 0) {
                                missing.append(" importance")
                            }
                            throw IllegalStateException(Eo.p(missing, "Missing required properties:"))
                        }
                        threadList.add(ThreadInfo(0, otherName, otherFrames))
                    }
                }
            }

            val threads = Collections.unmodifiableList(threadList)
            // The exception is built from the outermost record, which holds the nested causes.
            val exception = com.google.firebase.crashlytics.internal.common.o_2.c(causeRecord, 0)
            val signal = com.google.firebase.crashlytics.internal.common.o_2.e()
            val binaries = dataCapture.a() ?: throw NullPointerException("Null binaries")

            val execution = Execution(threads, exception, null, null, signal, binaries)

            if (orientationSet.toInt() == 1) {
                // Orientation from the current configuration is used both for the app section and
                // for the device data.
                builder.app = EventApp(execution, null, null, appInBackground, processDetails, appProcesses, configOrientation)
                builder.device = dataCapture.b(configOrientation)
                val newEvent: Event = builder.build()
                val logManager = quaternary as LogManager
                val userMetadata = holder as ServiceHolder
                // Logs and keys are added before rollouts. Both steps read userMetadata from
                // holder, which must be a kind 2 holder.
                val finalEvent = addRolloutsToEvent(addEventContext(newEvent, logManager, userMetadata, crashEvent.eventKeys), userMetadata)
                // Without all threads, the event is handed to a worker via w_2. With them, it is
                // persisted on the calling thread before returning.
                if (!includeAllThreads) {
                    (container as CrashlyticsWorkers).b.b(com.applovin.impl.sdk.w_2(this, finalEvent, crashEvent, crash, 7))
                    return
                }
                (secondary as ReportStore).persistEvent(finalEvent, crashEvent.sessionId, crash)
                return
            }
            val missing = StringBuilder()
            if (orientationSet.toInt() == 0) {
                missing.append(" uiOrientation")
            }
            throw IllegalStateException(Eo.p(missing, "Missing required properties:"))
        }
        val missing = StringBuilder()
        if (importanceSet.toInt() == 0) {
            missing.append(" importance")
        }
        throw IllegalStateException(Eo.p(missing, "Missing required properties:"))
    }

    /**
     * Loads every finalized report and sends each one, or only the one for sessionId. It returns a
     * task that completes when all send continuations finish.
     */
    fun sendReports(sessionId: String?, executor: Executor): Task<Void> {
        val reportFiles = (secondary as ReportStore).finalizedReports()
        val list = ArrayList<com.google.firebase.crashlytics.internal.common.a_2>()

        val fileIterator = reportFiles.iterator()

        while (fileIterator.hasNext()) {
            val file = fileIterator.next()
            try {
                val text = ReportStore.readText(file)
                val report = ReportJson.parseReport(text)
                val name = file.name
                list.add(com.google.firebase.crashlytics.internal.common.a_2(report, name, file))
            } catch (ex: IOException) {
                Log.w("FirebaseCrashlytics", "Could not load report file " + file + "; deleting", ex)
                file.delete()
            }
        }

        val tasks = ArrayList<Task<*>>()
        val reportIterator = list.iterator()

        while (reportIterator.hasNext()) {
            var reportEntry = reportIterator.next()
            // A non-null sessionId is matched against the entry's name, which is the file name. It
            // also selects on-demand mode below.
            if (sessionId != null && sessionId != reportEntry.b) {
                continue
            }
            val sender = tertiary as ReportSender
            val report = reportEntry.a
            // If either the installation id or the token is missing, both are fetched. Each
            // builder round trip sets one field.
            if (report.installationId == null || report.installationToken == null) {
                val installIdResult = (extra as IdManager).b(true)
                val reportBuilder = reportEntry.a.toBuilder()
                reportBuilder.installationId = installIdResult.a
                val reportBuilder2 = reportBuilder.build().toBuilder()
                reportBuilder2.installationToken = installIdResult.b
                val updatedReport = reportBuilder2.build()
                reportEntry = com.google.firebase.crashlytics.internal.common.a_2(updatedReport, reportEntry.b, reportEntry.c)
            }

            val onDemand = sessionId != null
            val queue = sender.queue
            val pending = queue.pending
            val entry = reportEntry
            // Locked on the pending list, so the size check and the enqueue see one consistent
            // queue.
            val source = synchronized(pending) {
                val completion = TaskCompletionSource<com.google.firebase.crashlytics.internal.common.a_2>()
                if (onDemand) {
                    // Counter a counts every on-demand attempt, whether the report is enqueued or
                    // dropped.
                    queue.counter.a.getAndIncrement()
                    // Under capacity, the send task is executed and the completion is resolved at
                    // once without waiting for the send. For example, with capacity 10 and 10
                    // pending, the report is dropped instead.
                    if (queue.pending.size < queue.capacity) {
                        val logger = Diagnostics.logger
                        logger.debug("Enqueueing report: " + entry.b)
                        logger.debug("Queue size: " + queue.pending.size)
                        queue.executor.execute(ReportTask(10, queue, entry, completion))
                        logger.debug("Closing task for report: " + entry.b)
                        completion.trySetResult(entry)
                    } else {
                        queue.onQueueFull()
                        val message = "Dropping report due to queue being full: " + entry.b
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", message, null)
                        }
                        // A dropped report increments counter b and still resolves the completion
                        // with the entry, so the combined task does not fail.
                        queue.counter.b.getAndIncrement()
                        completion.trySetResult(entry)
                    }
                } else {
                    // Without a sessionId, the report goes through sendReport, which resolves the
                    // completion.
                    queue.sendReport(entry, completion)
                }
                completion
            }

            // Each completion's continuation runs on the given executor with a callback built on
            // this holder.
            tasks.add(source.task.continueWith(executor, com.google.android.exoplayer2.v_2(this, 15)))
        }

        return Tasks.whenAll(tasks)
    }

    /**
     * Forwards the error message unchanged to the callback in primary.
     */
    override fun zza(message: String?) {
        (primary as com.google.android.gms.internal.firebase_auth_api.b0).zza(message)
    }

    /**
     * Assembles the consent component from the application in primary, the providers in tertiary,
     * quaternary and container, the config in holder, and extra as is. The provider in secondary
     * is resolved first.
     */
    override fun zzb(): Any? {
        val application = (primary as G2_2).c as Application
        (secondary as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.b_2
        val loader = (tertiary as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.t_2
        val consentHandler = (quaternary as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.h
        val config = (holder as G2_2).c as com.google.android.gms.internal.consent_sdk.q_2
        val executorHolder = (container as j3_2).zzb() as com.google.android.gms.internal.consent_sdk.B_2
        return com.google.android.gms.internal.consent_sdk.l_2(application, loader, consentHandler, config, extra as com.google.android.gms.internal.consent_sdk.o_2, executorHolder)
    }

    @Throws(JSONException::class)
    override fun zza(): String {
        // Maps the name back to its number, the inverse of requestTypeName. PASSWORD_RESET keeps
        // the initial 1, VERIFY_EMAIL gives 4, and any unknown name gives 0.
        var requestType = 1
        val json = JSONObject()
        val typeName = primary as String
        when (typeName) {
            "PASSWORD_RESET" -> {
            }
            "VERIFY_EMAIL" -> requestType = 4
            "VERIFY_AND_CHANGE_EMAIL" -> requestType = 7
            "EMAIL_SIGNIN" -> requestType = 6
            else -> requestType = 0
        }
        // requestType is always written. Each later string field is written only when its slot is
        // non-null.
        json.put("requestType", requestType)
        val email = secondary as String?
        if (email != null) {
            json.put("email", email)
        }
        val newEmail = tertiary as String?
        if (newEmail != null) {
            json.put("newEmail", newEmail)
        }
        val idToken = quaternary as String?
        if (idToken != null) {
            json.put("idToken", idToken)
        }
        // With settings present, the two booleans are written unconditionally and each string only
        // when it is non-null.
        val settings = holder as ActionCodeSettings?
        if (settings != null) {
            json.put("androidInstallApp", settings.f)
            json.put("canHandleCodeInApp", settings.h)
            val continueUrl = settings.b
            if (continueUrl != null) {
                json.put("continueUrl", continueUrl)
            }
            val iosBundleId = settings.c
            if (iosBundleId != null) {
                json.put("iosBundleId", iosBundleId)
            }
            val iosAppStoreId = settings.d
            if (iosAppStoreId != null) {
                json.put("iosAppStoreId", iosAppStoreId)
            }
            val androidPackageName = settings.e
            if (androidPackageName != null) {
                json.put("androidPackageName", androidPackageName)
            }
            val androidMinimumVersion = settings.g
            if (androidMinimumVersion != null) {
                json.put("androidMinimumVersion", androidMinimumVersion)
            }
            val dynamicLinkDomain = settings.k
            if (dynamicLinkDomain != null) {
                json.put("dynamicLinkDomain", dynamicLinkDomain)
            }
            val linkDomain = settings.l
            if (linkDomain != null) {
                json.put("linkDomain", linkDomain)
            }
        }
        val tenantId = extra as String?
        if (tenantId != null) {
            json.put("tenantId", tenantId)
        }
        // A captcha response is added through M4.I and clientType is left out. Without one,
        // clientType is set to CLIENT_TYPE_ANDROID.
        val captchaResponse = container as String?
        if (captchaResponse != null) {
            M4.I("captchaResp", captchaResponse, json)
        } else {
            json.put("clientType", "CLIENT_TYPE_ANDROID")
        }
        // The JSON object is returned as a compact string.
        return json.toString()
    }

    /**
     * Kind 11. Its slots hold the assets holder, the config, the callback, the video data and the
     * media data. extra becomes the lazily built value from Q7.p, and container the
     * pending-download list.
     */
    constructor(context: Context, assetsHolder: Any, adRequestParameters: io.bidmachine.nativead.f, callback: AdProcessCallback, videoData: io.bidmachine.nativead.k?, nativeMediaData: io.bidmachine.nativead.e) : this(assetsHolder, adRequestParameters, callback, videoData, nativeMediaData, null, null, 11) {
        extra = Q7.p(io.bidmachine.X(context, 2))
        container = CopyOnWriteArrayList<Any?>()
    }

    /**
     * Kind 4. The api argument is only checked for null and is not stored. The remaining arguments
     * fill the slots in order.
     */
    constructor(api: u4_2?, callback: com.google.android.gms.internal.firebase_auth_api.b0?, providerKey: String?, providerValue: String?, userFlag: Boolean?, credentialInfo: zzc?, handler: com.google.android.gms.internal.firebase_auth_api.E_2?, response: zzaia?) : this(callback, providerKey, providerValue, userFlag, credentialInfo, handler, response, 4) {
        Objects.requireNonNull(api)
    }

    /**
     * Kind 7. It keeps the database in primary and six helpers built from it; the h helpers differ
     * only by their index.
     */
    constructor(db: CrashReportDb_Impl) : this(db, com.moloco.sdk.internal.error.crash.data.local.f(db), com.moloco.sdk.acm.db.h(db, 2), com.moloco.sdk.acm.db.h(db, 3), com.moloco.sdk.acm.db.h(db, 4), com.moloco.sdk.acm.db.h(db, 5), com.moloco.sdk.acm.db.h(db, 6), 7)

    /**
     * Kind 8. extra holds trackers built with bound actions on the bid and on this holder.
     * container holds a record of the response's assets, trackers and transport.
     */
    constructor(adUnitId: String, bid: com.moloco.sdk.internal.ortb.model.y_2, ortbResponse: com.moloco.sdk.internal.publisher.nativead.model.g, service: com.moloco.sdk.internal.services.v_2?, eventService: com.moloco.sdk.internal.services.events.c_2?, adFormatType: AdFormatType, transport: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.i?, linkHelper: com.quarono.lib.QuaroNoHelper?, recorder: com.moloco.sdk.acm.recorder.c_2?) : this(adUnitId, bid, ortbResponse, transport, linkHelper, null, null, 8) {
        extra = Trackers.create(null, service, eventService, BoundAction(bid, 20), BoundAction(this, 21), adFormatType, recorder, null, 1632)
        val trackers = ortbResponse.d
        val assets = ortbResponse.c
        container = CompositeRecord(assets as List<*>?, trackers as List<*>?, transport)
    }

    /**
     * Kind 10. It starts unfinished and unclaimed, and holds the request weakly so the request can
     * be collected while the auction is pending.
     */
    constructor(requestKey: String?, auctionUrl: String?, adRequestParameters: AdRequestParameters?, networkAdUnitManager: NetworkAdUnitManager?, request: io.bidmachine.g?) : this(requestKey, auctionUrl, adRequestParameters, networkAdUnitManager, WeakReference(request), AtomicBoolean(false), AtomicBoolean(false), 10)

    /**
     * Kind 1. It sorts every declared dependency into five sets by injection and cardinality.
     * Injection 0 with cardinality 2 goes to sets, other injection 0 to direct, injection 2 to
     * deferred, other cardinality 2 to setProviders, and the rest to providers.
     */
    constructor(component: ComponentSpec, delegate: DependencyContainer) : this(null, null, null, null, null, null, null, 1) {
        val direct = HashSet<Any?>()
        val providers = HashSet<Any?>()
        val deferred = HashSet<Any?>()
        val sets = HashSet<Any?>()
        val setProviders = HashSet<Any?>()
        for (dependency in component.dependencies as Set<Dependency>) {
            val injection = dependency.injection
            val isDirect = injection == 0
            val cardinality = dependency.cardinality
            val qualified = dependency.qualified
            if (isDirect) {
                if (cardinality == 2) {
                    sets.add(qualified)
                    continue
                }
                direct.add(qualified)
                continue
            }
            // Injection 2 goes to deferred whatever its cardinality.
            if (injection == 2) {
                deferred.add(qualified)
                continue
            }
            if (cardinality == 2) {
                setProviders.add(qualified)
                continue
            }
            providers.add(qualified)
        }
        val publishedEvents = component.publishedEvents
        // Any published event adds EventPublisher to the direct set, and get(Class) then wraps
        // that publisher.
        if (!publishedEvents.isEmpty()) {
            direct.add(QualifiedType.of(EventPublisher::class.java))
        }
        // The sets are wrapped unmodifiable, so the allowed types are fixed after construction.
        primary = Collections.unmodifiableSet(direct)
        secondary = Collections.unmodifiableSet(providers)
        tertiary = Collections.unmodifiableSet(deferred)
        quaternary = Collections.unmodifiableSet(sets)
        holder = Collections.unmodifiableSet(setProviders)
        extra = publishedEvents
        container = delegate
    }

    /**
     * Kind 5. Stores the name for the number, so zza later maps it back. For example, 3 becomes
     * "REQUEST_TYPE_UNSET_ENUM_VALUE" and is serialized as 0.
     */
    constructor(requestType: Int) : this(requestTypeName(requestType), null, null, null, null, null, null, 5)

    /**
     * Kind 2. quaternary holds the custom keys and holder the internal keys, which differ by the
     * KeysMap flag. extra holds the rollouts and container an empty marked reference.
     */
    constructor(sessionId: String?, store: FileStore, workers: CrashlyticsWorkers) : this(null, null, null, null, null, null, null, 2) {
        quaternary = KeysMap(this, false)
        holder = KeysMap(this, true)
        extra = RolloutStore(0)
        container = AtomicMarkableReference<Any?>(null, false)
        tertiary = sessionId
        primary = MetadataFiles(store)
        secondary = workers
    }

    companion object {

        @JvmStatic
        fun completeTask(serviceHolder: ServiceHolder, runnable: Runnable?) {
            (serviceHolder.container as CopyOnWriteArrayList<Any?>).remove(runnable)
            serviceHolder.finishNativeLoad()
        }

        /** Stores a JPEG frame of a local video as the thumbnail of the native media image. */
        @JvmStatic
        fun saveVideoThumbnail(serviceHolder: ServiceHolder, context: Context, uri: Uri?) {
            // A thumbnail is made only when the video's own image has no remote URL, the URI has a
            // path and that file exists.
            val imageData = (serviceHolder.quaternary as io.bidmachine.nativead.k).f
            var localUri: Uri? = null
            val remoteUrl: String? = if (imageData != null) imageData.getRemoteUrl() else null
            if (uri != null) {
                val path = uri.path
                if (path != null && (remoteUrl == null || remoteUrl.length == 0) && File(path).exists()) {
                    val retriever = MediaMetadataRetriever()
                    var thumbnail: File? = null
                    try {
                        retriever.setDataSource(context, uri)
                        val duration = retriever.extractMetadata(9)
                        if (duration != null) {
                            // A null duration or a null frame skips the write, leaving the
                            // thumbnail null.
                            val frameAtTime = retriever.getFrameAtTime(duration.toLong(), 2)
                            if (frameAtTime != null) {
                                var stream: FileOutputStream? = null
                                try {
                                    val cacheDir = File(context.cacheDir, "native_video_thumb")
                                    var directory: File? = cacheDir
                                    // If the cache folder is missing and cannot be created,
                                    // directory becomes null and File(null, name) uses the name
                                    // alone.
                                    if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                                        directory = null
                                    }
                                    val file = File(directory, io.bidmachine.core.j.e(uri.toString()))
                                    stream = FileOutputStream(file)
                                    frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                    thumbnail = file
                                } catch (ex: Exception) {
                                    io.bidmachine.core.a_2.i(ex)
                                } finally {
                                    io.bidmachine.core.j.d(stream)
                                    io.bidmachine.core.j.a(stream)
                                }
                            }
                        }
                    } finally {
                        // The retriever is released whether or not a frame was written.
                        retriever.release()
                    }
                    if (thumbnail != null) {
                        localUri = Uri.fromFile(thumbnail)
                    }
                    // Once the path checks pass, the media image's local URI is set, possibly to
                    // null, replacing any earlier value.
                    val mediaImage: ImageDataImpl? = (serviceHolder.holder as io.bidmachine.nativead.e).n
                    mediaImage?.setLocalUri(localUri)
                }
            }
        }

        /** Adds the session logs, the custom keys (merged with the event's own keys) and the internal keys. */
        @JvmStatic
        fun addEventContext(event: Event, logManager: LogManager, userMetadata: ServiceHolder, eventKeys: Map<*, *>): Event {
            val builder = event.toBuilder()
            val logs = (logManager.store as LogStore).readAsString()
            // Without log data, the event's log stays unset and only a verbose message is written.
            if (logs != null) {
                builder.log = EventLog(logs)
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "No log data to include with this event.", null)
            }
            val customKeys = userMetadata.quaternary as KeysMap
            val keys: Map<*, *>
            // With no event keys, a copy of the current custom keys is taken under the store's
            // lock. Otherwise that copy is merged with the event keys.
            if (eventKeys.isEmpty()) {
                val reference = (customKeys.reference as AtomicMarkableReference<*>).reference as KeyValueStore
                keys = synchronized(reference) {
                    Collections.unmodifiableMap(HashMap(reference.entries))
                }
            } else {
                val reference = (customKeys.reference as AtomicMarkableReference<*>).reference as KeyValueStore
                val current = synchronized(reference) {
                    Collections.unmodifiableMap(HashMap(reference.entries))
                }
                val merged = HashMap<Any?, Any?>(current)
                var ignored = 0
                for ((key, value) in eventKeys) {
                    val sanitizedKey = KeyValueStore.sanitize(1024, key as String?)
                    // Keys and values pass through sanitize with 1024. Once 64 keys are held, new
                    // keys are skipped and counted, while existing keys are still overwritten. For
                    // example, 64 stored keys plus one existing and one new key gives ignored = 1.
                    if (merged.size >= 64 && !merged.containsKey(sanitizedKey)) {
                        ignored++
                        continue
                    }
                    merged[sanitizedKey] = KeyValueStore.sanitize(1024, value as String?)
                }
                if (ignored > 0) {
                    Log.w("FirebaseCrashlytics",
                        "Ignored $ignored keys when adding event specific keys. Maximum allowable: 1024", null)
                }
                keys = Collections.unmodifiableMap(merged)
            }
            val customAttributes = toCustomAttributes(keys)
            // Internal keys are read from the holder slot of the kind 2 holder, separate from the
            // custom keys.
            val internalReference = ((userMetadata.holder as KeysMap).reference as AtomicMarkableReference<*>).reference as KeyValueStore
            val internalMap = synchronized(internalReference) {
                Collections.unmodifiableMap(HashMap(internalReference.entries))
            }
            val internalKeys = toCustomAttributes(internalMap)
            // The app section is rebuilt only when either list is non-empty; otherwise the event's
            // app is kept as is.
            if (!customAttributes.isEmpty() || !internalKeys.isEmpty()) {
                val appBuilder = event.app.toBuilder()
                appBuilder.customAttributes = customAttributes
                appBuilder.internalKeys = internalKeys
                builder.app = appBuilder.build()
            }
            return builder.build()
        }

        @JvmStatic
        fun addRolloutsToEvent(event: Event, userMetadata: ServiceHolder): BaseEvent {
            // Each rollout must be a RolloutValue with a non-null variant, rollout id, parameter
            // key and parameter value. Any null field throws NullPointerException.
            val rollouts = (userMetadata.extra as RolloutStore).getRollouts()
            val states = ArrayList<Any?>()
            for (index in 0 until rollouts.size) {
                val rollout = rollouts[index] as Rollout
                val rolloutBuilder = RolloutBuilder()
                val value = rollout as RolloutValue
                val variantId = value.variantId ?: throw NullPointerException("Null variantId")
                val rolloutId = value.rolloutId ?: throw NullPointerException("Null rolloutId")
                rolloutBuilder.variant = RolloutVariant(rolloutId, variantId)
                val parameterKey = value.parameterKey ?: throw NullPointerException("Null parameterKey")
                rolloutBuilder.parameterKey = parameterKey
                val parameterValue = value.parameterValue ?: throw NullPointerException("Null parameterValue")
                rolloutBuilder.parameterValue = parameterValue
                rolloutBuilder.templateVersion = value.templateVersion
                rolloutBuilder.setFlags = (rolloutBuilder.setFlags or 1)
                states.add(rolloutBuilder.build())
            }
            // With no rollouts, the same event object is returned without rebuilding.
            if (states.isEmpty()) {
                return event
            }
            val builder = event.toBuilder()
            builder.rollouts = RolloutsState(states)
            return builder.build()
        }

        @JvmStatic
        fun create(context: Context, manager: IdManager, store: FileStore, data: AppData, logManager: LogManager, userMetadata: ServiceHolder, trimmer: StackTraceTrimmer,
            provider: SettingsProvider, counter: OnDemandCounter, subscriber: CrashlyticsAppQualitySessionsSubscriber,
            workers: CrashlyticsWorkers): ServiceHolder {
            // Wires the crash pipeline: data capture, report store, a JSON transport, queue and
            // sender. These are packed into a kind 6 holder with userMetadata in holder and the
            // IdManager in extra.
            val dataCapture = com.google.firebase.crashlytics.internal.common.o_2(context, manager, data, trimmer, provider)
            val reportStore = ReportStore(store, provider, subscriber)
            // The runtime is initialized with the context before getInstance is used.
            TransportRuntime.initialize(context)
            val transport: Transport = TransportRuntime.getInstance().newFactory(CctDestination(ReportSender.endpoint, ReportSender.apiKey))
                .getTransport("FIREBASE_CRASHLYTICS_REPORT", Encoding("json"), ReportSender.transformer)
            // The queue takes its settings from provider.a() and shares the on-demand counter
            // passed in.
            val queue = ReportQueue(transport, provider.a(), counter)
            val sender = ReportSender(queue)
            return ServiceHolder(dataCapture, reportStore, sender, logManager, userMetadata, manager, workers, 6)
        }

        @JvmStatic
        fun toCustomAttributes(map: Map<*, *>): List<CustomAttribute> {
            // Capacity is reserved up front for one attribute per map entry.
            val list = ArrayList<CustomAttribute>()
            list.ensureCapacity(map.size)
            for ((entryKey, entryValue) in map) {
                // A null key or value throws instead of being skipped.
                val key = entryKey as String? ?: throw NullPointerException("Null key")
                val value = entryValue as String? ?: throw NullPointerException("Null value")
                list.add(CustomAttribute(key, value))
            }
            // The list is sorted with MultiComparator(27), so the order does not depend on the
            // map's iteration order.
            Collections.sort(list, MultiComparator(27))
            return Collections.unmodifiableList(list)
        }

        @JvmStatic
        fun requestTypeName(requestType: Int): String {
            // Numbers other than 1, 4, 6 and 7 map to the unset name, which zza turns back into 0.
            return when (requestType) {
                1 -> "PASSWORD_RESET"
                4 -> "VERIFY_EMAIL"
                6 -> "EMAIL_SIGNIN"
                7 -> "VERIFY_AND_CHANGE_EMAIL"
                else -> "REQUEST_TYPE_UNSET_ENUM_VALUE"
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readToString(stream: InputStream): String {
            // use closes both streams, including the caller's stream through the buffered wrapper.
            // Bytes are decoded as UTF-8 only after the whole stream is read, so characters split
            // across 8192-byte reads still decode correctly.
            return BufferedInputStream(stream).use { input ->
                ByteArrayOutputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.toString(StandardCharsets.UTF_8.name())
                }
            }
        }
    }
}
