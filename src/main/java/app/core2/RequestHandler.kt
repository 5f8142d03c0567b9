/*
 * Bundles several unrelated request and callback roles into one class: an integer mode chooses the
 * behavior, and one nullable string, value, is the payload every role reads. buildTask creates a
 * second instance with mode 3 or 2 and submits it as a write TaskApiCall. The platform later calls
 * accept on that instance, which writes value into a Parcel and sends it on the binder transaction
 * for its mode. Other methods use value as a watermark source, a request URL, a log prefix or
 * toString text. Static helpers fill Crashlytics headers and an app info map from a
 * SettingsRequest, and parseVersionHeader builds an instance from two input bytes.
 */
package app.core2

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt

import binder.GamesService

import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.games.GamesStatusUtils
import com.google.android.gms.internal.nearby.zzbm
import com.google.android.gms.internal.nearby.zzbq
import com.google.android.gms.internal.nearby.zzbu
import com.google.android.gms.internal.nearby.zzjl
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.w_2

import exposure.parcel.ConnectionClient
import exposure.parcel.DiscoveryCallbackApi
import exposure.parcel.ExposureInformationListStub
import exposure.parcel.ExposureSummaryStub
import exposure.parcel.ExposureWindowListStub
import exposure.parcel.NearbyBinderProxy
import exposure.parcel.NearbyClientV2
import exposure.parcel.NearbyConfig
import exposure.parcel.NearbyOptions
import exposure.parcel.NearbyServiceInterface
import exposure.parcel.NearbyServiceV2
import exposure.parcel.ParcelHelper
import exposure.parcel.PlaybackCallbackApi
import exposure.parcel.PlaybackResultListener

import games.GamesServiceProxy
import games.PlayGamesClient
import games.ResultCallbackStub

import io.bidmachine.media3.common.audio.b_2
import io.bidmachine.media3.common.util.m_2

import logging.Logger

import network.SignInFlow

import org.json.JSONObject

import settings.SettingsRequest

import strings.StringConcat

import transport.Builder

/**
 * Implements TaskRequest, RemoteCall and several callback interfaces at once; which of them gives
 * a useful result depends on the mode the constructor set.
 */
class RequestHandler : TaskRequest, RemoteCall<Api.AnyClient, TaskCompletionSource<Any?>>, DiscoveryCallbackApi,
    PlaybackCallbackApi, w_2 {

    /**
     * Read by buildTask (0 versus anything else), accept (2, 3, 4, 5, otherwise) and toString (10,
     * 17); the no-argument constructor fixes it at 9 and the URL constructor at 13.
     */
    @JvmField
    val mode: Int

    @JvmField
    var value: String? = null

    /**
     * Leaves value null, so accept, execute and dispatch send a null string for instances built
     * this way.
     */
    constructor(mode: Int) {
        this.mode = mode
    }

    companion object {
        /**
         * The client-type and Accept headers are always written; each settings-derived header goes
         * through putHeaderIfPresent and is left out when its source is null. The cast of headers
         * to HashMap throws ClassCastException if SignInFlow holds another map type.
         */
        @JvmStatic
        fun addHeaders(signInFlow: SignInFlow, settings: SettingsRequest) {
            putHeaderIfPresent(signInFlow, "X-CRASHLYTICS-GOOGLE-APP-ID", settings.googleAppId)
            val headers = signInFlow.headers as HashMap<String, String>
            headers.put("X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            putHeaderIfPresent(signInFlow, "X-CRASHLYTICS-API-CLIENT-VERSION", CrashlyticsCore.getVersion())
            headers.put("Accept", "application/json")
            putHeaderIfPresent(signInFlow, "X-CRASHLYTICS-DEVICE-MODEL", settings.deviceModel)
            putHeaderIfPresent(signInFlow, "X-CRASHLYTICS-OS-BUILD-VERSION", settings.osBuildVersion)
            putHeaderIfPresent(signInFlow, "X-CRASHLYTICS-OS-DISPLAY-VERSION", settings.osDisplayVersion)
            putHeaderIfPresent(
                signInFlow,
                "X-CRASHLYTICS-INSTALLATION-ID",
                settings.installIdProvider.getInstallIds().installationId
            )
        }

        @JvmStatic
        fun putHeaderIfPresent(signInFlow: SignInFlow, name: String, value: String?) {
            // Only null is filtered; an empty string is still written as a header value, and a
            // repeated name replaces the earlier value.
            if (value != null) {
                (signInFlow.headers as HashMap<String, String>).put(name, value)
            }
        }

        @JvmStatic
        fun buildAppInfoMap(settings: SettingsRequest): HashMap<String, String> {
            val map = HashMap<String, String>()
            map.put("build_version", settings.buildVersion)
            map.put("display_version", settings.displayVersion)
            map.put("source", Integer.toString(settings.source))
            val instanceId = settings.instanceId
            if (!TextUtils.isEmpty(instanceId)) {
                map.put("instance", instanceId)
            }
            return map
        }

        @JvmStatic
        fun parseVersionHeader(data: m_2): RequestHandler? {
            data.G(2)
            val first = data.t()
            val profile = first shr 1
            // The level takes the low bit of the first byte and the top five bits of the second.
            val level = ((data.t() shr 3) and 0x1f) or ((first and 1) shl 5)
            val prefix: String
            // All three accepting branches set the same empty prefix; a profile other than 4, 5,
            // 7, 8, 9 or 10 returns null.
            if (profile != 4 && profile != 5 && profile != 7 && profile != 8) {
                if (profile == 9) {
                    prefix = ""
                } else {
                    if (profile != 10) {
                        return null
                    }
                    prefix = ""
                }
            } else {
                prefix = ""
            }
            // Each number is paired with ".0" when it is below 10 and "." otherwise, so profile 8
            // takes ".0" and level 37 takes ".".
            val codecs = androidx.datastore.preferences.core.a_2.h(
                if (level < 10) ".0" else ".", level,
                androidx.compose.foundation.gestures.a_2.w(prefix).append(if (profile < 10) ".0" else ".").append(profile)
            )
            return RequestHandler(codecs, 20)
        }
    }

    /**
     * The new instance copies value, and accept dispatches on that instance's mode, not on this
     * one. Mode 0 creates a mode-3 call with key 6694, so it reaches transaction 5023; any other
     * mode creates a mode-2 call with key 6695, so it reaches 5024.
     */
    override fun buildTask(api: GoogleApi<*>): Task<*> {
        when (mode) {
            0 -> return api.doWrite(
                TaskApiCall.builder<Api.AnyClient, Any?>().run(RequestHandler(value, 3)).setMethodKey(6694).build()
            )
            else -> return api.doWrite(
                TaskApiCall.builder<Api.AnyClient, Any?>().run(RequestHandler(value, 2)).setMethodKey(6695).build()
            )
        }
    }

    @Throws(RemoteException::class)
    override fun accept(client: Api.AnyClient, source: TaskCompletionSource<Any?>?) {
        when (mode) {
            2 -> {
                val gamesClient = client as PlayGamesClient
                val requestValue = this.value
                // A null source writes a null binder in place of a callback, so the request is
                // sent but nothing can complete a task.
                val callback: ResultCallbackStub? = if (source == null) {
                    null
                } else {
                    ResultCallbackStub(source, 5)
                }
                // Only SecurityException is caught here; it goes to GamesStatusUtils.zza together
                // with the source. RemoteException and other exceptions propagate to the caller.
                try {
                    val service: GamesService = gamesClient.service as GamesServiceProxy
                    val windowInfo = gamesClient.windowTracker.windowInfo
                    val binder = windowInfo.binder as IBinder
                    val bundle: Bundle = windowInfo.toBundle()
                    val parcel: Parcel = service.obtainParcel()
                    val tag = ParcelWriter.tag
                    // The order of writes is callback, value, window binder and then bundle, which
                    // sets the layout of the transaction data. Changing the order changes what is
                    // sent.
                    if (callback == null) {
                        parcel.writeStrongBinder(null)
                    } else {
                        parcel.writeStrongBinder(callback)
                    }
                    parcel.writeString(requestValue)
                    parcel.writeStrongBinder(binder)
                    ParcelWriter.writeBundle(parcel, bundle)
                    service.transact(5024, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
                return
            }

            3 -> {
                val gamesClient = client as PlayGamesClient
                val requestValue = this.value
                val callback: ResultCallbackStub? = if (source == null) {
                    null
                } else {
                    ResultCallbackStub(source, 5)
                }
                try {
                    val service: GamesService = gamesClient.service as GamesServiceProxy
                    val windowInfo = gamesClient.windowTracker.windowInfo
                    val binder = windowInfo.binder as IBinder
                    val bundle: Bundle = windowInfo.toBundle()
                    val parcel: Parcel = service.obtainParcel()
                    val tag = ParcelWriter.tag
                    if (callback == null) {
                        parcel.writeStrongBinder(null)
                    } else {
                        parcel.writeStrongBinder(callback)
                    }
                    parcel.writeString(requestValue)
                    parcel.writeStrongBinder(binder)
                    ParcelWriter.writeBundle(parcel, bundle)
                    service.transact(5023, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
                return
            }

            4 -> {
                val nearbyClient: BaseGmsClient<*> = client as NearbyClientV2
                // Unlike the games branches, the source is passed to the stub even when it is
                // null.
                val listener = ExposureInformationListStub(source)
                val service: NearbyBinderProxy = nearbyClient.service as NearbyServiceV2
                val params = zzbm()
                params.b = listener
                params.c = this.value
                val parcel: Parcel = service.obtainParcel()
                ParcelHelper.writeParcelable(parcel, params)
                // This branch and the two below use transactAsync, while the games branches and
                // execute use transact.
                service.transactAsync(8, parcel)
                return
            }

            5 -> {
                val nearbyClient: BaseGmsClient<*> = client as NearbyClientV2
                val listener = ExposureWindowListStub(source)
                val service: NearbyBinderProxy = nearbyClient.service as NearbyServiceV2
                val params = zzbu()
                params.b = listener
                params.c = this.value
                val parcel: Parcel = service.obtainParcel()
                ParcelHelper.writeParcelable(parcel, params)
                service.transactAsync(13, parcel)
                return
            }

            else -> {
                // Also reached by modes 0 and 1; it sends on code 7.
                val nearbyClient: BaseGmsClient<*> = client as NearbyClientV2
                val listener = ExposureSummaryStub(source)
                val service: NearbyBinderProxy = nearbyClient.service as NearbyServiceV2
                val params = zzbq()
                params.b = listener
                params.c = this.value
                val parcel: Parcel = service.obtainParcel()
                ParcelHelper.writeParcelable(parcel, params)
                service.transactAsync(7, parcel)
                return
            }
        }
    }

    @Throws(RemoteException::class)
    override fun execute(client: ConnectionClient) {
        val api = NearbyOptions.api
        val service: NearbyBinderProxy = client.service as NearbyServiceInterface
        val params = zzjl()
        params.b = this.value
        val parcel: Parcel = service.obtainParcel()
        ParcelHelper.writeParcelable(parcel, params)
        service.transact(2009, parcel)
    }

    @Throws(RemoteException::class)
    override fun dispatch(dispatcher: ConnectionClient, resultListener: PlaybackResultListener?) {
        val api = NearbyOptions.api
        dispatcher.registerListener(resultListener, this.value)
    }

    /**
     * If c_2.a returns null for value, the method returns at once and the view is left untouched.
     */
    fun applyWatermark(view: View) {
        val bitmap: Bitmap = c_2.a(value) ?: return
        val drawable = BitmapDrawable(b_2.b(null).resources, bitmap)
        val mode = Shader.TileMode.REPEAT
        // REPEAT in both directions tiles the bitmap over the whole view instead of stretching a
        // single copy.
        drawable.setTileModeXY(mode, mode)
        // Scales the tiles by the display density rather than the bitmap's own density.
        drawable.setTargetDensity(b_2.b(null).resources.displayMetrics)
        // A foreground drawable paints on top of the view's content. The view is also made
        // non-clickable and non-focusable, and the same label is set as both contentDescription
        // and tag.
        view.foreground = drawable
        view.isClickable = false
        view.isFocusable = false
        view.contentDescription = "Watermark Overlay"
        view.tag = "Watermark Overlay"
    }

    fun renderWatermark(content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        val restartComposer: ComposerImpl = composer.t(412679763)
        val dirty: Int
        // When bits 0x6 of changed are clear, dirty gains 4 if m(content) is true and 2 if not.
        // When bits 0x30 are clear, the same happens for this with 32 and 16.
        if ((changed and 6) == 0) {
            dirty = (if (restartComposer.m(content)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Example: changed = 0 with m false for both arguments gives dirty 2 or 16 = 18, and 18
        // and 0x13 = 18. In that case, if c() is true, i() runs instead of building the content.
        if (((if ((changed and 0x30) == 0) dirty or (if (restartComposer.m(this)) 32 else 16) else dirty) and 0x13) == 18 &&
            restartComposer.c()
        ) {
            restartComposer.i()
        } else {
            val trace = ComposerKt.a
            val watermarkContent: ComposableLambdaImpl = ComposableLambdaKt.b(
                restartComposer, 586795374,
                com.moloco.sdk.internal.publisher.nativead.ui.e(content, 1)
            )
            c_2.b(value, watermarkContent, restartComposer, 48)
        }
        // The stored a_2 captures this, content and the original changed flags, not dirty.
        val scope: RecomposeScopeImpl? = restartComposer.T()
        if (scope != null) {
            scope.d = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.a_2(this, content, changed)
        }
    }

    fun createRequest(params: HashMap<String, String>): SignInFlow {
        // value is passed to SignInFlow as its first argument, with params as the second.
        val signInFlow = SignInFlow(value, params)
        // String concatenation means a null version gives the User-Agent "null" rather than
        // throwing.
        val userAgent = "" + CrashlyticsCore.getVersion()
        val headers = signInFlow.headers as HashMap<String, String>
        headers.put("User-Agent", userAgent)
        headers.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "")
        return signInFlow
    }

    fun parseSettingsResponse(response: HttpResponse): JSONObject? {
        val code = response.code
        // The status code is logged as text before any branch runs, on every call.
        val message = "" + code
        val logger = Logger.instance
        logger.log(message)
        val url = this.value
        // Only 200 to 203 count as success. Any other status, such as 204 or 404, returns null.
        if (code == 200 || code == 201 || code == 202 || code == 203) {
            val body = response.body
            // A body that is not a JSON object logs the URL and the raw body, then returns null
            // instead of throwing.
            try {
                return JSONObject(body)
            } catch (e: Exception) {
                logger.error("Failed to parse settings JSON from " + url, e)
                logger.error("Settings response " + body, null)
                return null
            }
        }
        val failure = androidx.compose.foundation.gestures.a_2.j(code, "Settings request failed; (status: ", ") from ", url)
        // 6 is Log.ERROR, so the failure message reaches Logcat only when the logger allows error
        // level. The result is null either way.
        if (logger.canLog(6)) {
            Log.e("FirebaseCrashlytics", failure, null)
            return null
        }
        return null
    }

    fun logWarning(message: String) {
        // 5 is Log.WARN. A null value makes the prefix the text "null".
        if (Log.isLoggable("PlayCore", 5)) {
            Log.w("PlayCore", value + " : " + message)
        }
    }

    override fun toString(): String {
        when (mode) {
            // Mode 10 wraps value in angle brackets, mode 17 formats it as Phase('value'), and
            // every other mode falls back to Object.toString.
            10 -> return androidx.compose.foundation.gestures.a_2.t(StringBuilder("<"), value, '>')
            17 -> return StringConcat.appendAll(StringBuilder("Phase('"), value, "')")
            else -> return super.toString()
        }
    }

    constructor(config: NearbyConfig?, value: String?, mode: Int) {
        this.mode = mode
        this.value = value
    }

    constructor(value: String?, mode: Int) {
        this.mode = mode
        this.value = value
    }

    /**
     * Fixes mode 9. value labels the UID and PID of the current process as read at construction.
     */
    constructor() {
        mode = 9
        value = StringConcat.concatWithInts(
            "UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid(), "] "
        ) + "PhoneskyVerificationUtils"
    }

    /**
     * Fixes mode 13. A null url throws IllegalArgumentException before value is set.
     */
    constructor(url: String?, builder: Builder?) {
        this.mode = 13
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        this.value = url
    }
}
