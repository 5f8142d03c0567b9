/*
 * Packs one deferred call into a Runnable: the constructor stores four untyped arguments and an
 * opcode, and run casts those arguments to the types that opcode expects before it makes the call.
 * Opcodes 0 and 1 send a billing purchase query through reflection, with a dynamic proxy standing
 * in for the billing library's listener. Opcode 2 runs a model prediction on a clicked view, and
 * opcode 3 writes cached values into a key-value store. Every other opcode forwards the four
 * arguments to a helper method of an ad-network or media library class. A caller must pass the
 * arguments in exactly the order and types of the chosen branch, or a cast fails at run time.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.g1
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.m0
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.r2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.x2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.google.android.ump.FormError
import com.inmobi.media.cp
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.C2_2
import com.ironsource.D2_2
import com.ironsource.D_2
import com.ironsource.He
import com.ironsource.Ma
import com.ironsource.Ne
import com.ironsource.Tg
import com.ironsource.U2_2
import com.ironsource.V0_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.fb
import com.ironsource.gd
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.o3_2
import com.mbridge.msdk.config.component.load.LoadCpt
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView
import com.unity3d.mediation.rewarded.LevelPlayReward

import app.core.ServiceHolder
import instrument.CrashShield
import model.ModelRunner
import prediction.ClickHandler
import prediction.FeatureExtractor
import prediction.PredictionLogger
import prediction.PredictionStore
import store.KeyValueStore

import java.io.File
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

import org.json.JSONObject

/** Runs one of several deferred calls, chosen by [opcode], on the four stored arguments. */
class DispatchTask(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val opcode: Int
) : Runnable {
    /**
     * Each call recasts the stored fields and keeps no state between runs, so running the same
     * task twice repeats the same call with the same arguments.
     */
    override fun run() {
        // Any opcode outside 0 to 28, including a negative one, falls to the else branch and is
        // handled as a LevelPlay native ad call.
        when (opcode) {
            // Opcode 0 queries purchases through the version-3 billing wrapper. It builds a
            // listener proxy, builds query parameters from the product type and list, and then
            // invokes the wrapper's query method reflectively with both.
            0 -> {
                // These casts run before the crash check and the try, so an argument of the wrong
                // type throws out of run instead of reaching CrashShield. Here arg2, arg3 and arg4
                // may be null.
                val wrapper = arg1 as BillingWrapperV3
                val runnable = arg2 as Runnable?
                val productType = arg3 as ProductType?
                val list = arg4 as ArrayList<*>?
                if (CrashShield.isCrashing(BillingWrapperV3::class.java)) {
                    // Once CrashShield has flagged BillingWrapperV3, the whole query is skipped
                    // and no billing call is attempted.
                    return
                }
                try {
                    // The listener interface is known here only as a Class object held by the
                    // wrapper, so the proxy is created with that interface's own class loader.
                    val listenerClass = wrapper.listenerClass
                    // The proxy forwards the billing callback to the handler.
                    val handler = ListenerInvocationHandler(wrapper, runnable, 0)
                    val proxyInstance = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf<Class<*>>(listenerClass),
                        handler
                    )
                    // No null check follows, unlike opcode 1, so whatever build returns is passed
                    // straight to the query.
                    val params = wrapper.paramsBuilder.build(productType, list)
                    val clientClass = wrapper.clientClass
                    val queryMethod = wrapper.queryMethod
                    // billingClient stays null when CrashShield has flagged the wrapper instance
                    // or when its getter throws. That throwable is reported against the instance,
                    // not the class.
                    var billingClient: Any? = null
                    if (!CrashShield.isCrashing(wrapper)) {
                        try {
                            billingClient = wrapper.billingClient
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(wrapper, e)
                        }
                    }
                    // Reflection calls queryMethod on billingClient with params and the proxy as
                    // the listener argument.
                    ReflectionUtils.invokeMethod(clientClass, queryMethod, billingClient, params, proxyInstance)
                    return
                } catch (e: Throwable) {
                    // Any throwable from building the proxy, building the parameters or making the
                    // reflective call is reported against the BillingWrapperV3 class, the same key
                    // checked at the top of this branch.
                    CrashShield.handleThrowable(BillingWrapperV3::class.java, e)
                    return
                }
            }

            // Opcode 1 is the version-4 counterpart of opcode 0. It differs in the arguments given
            // to the handler, and it skips the query when no parameters can be built.
            1 -> {
                val wrapper = arg1 as BillingWrapperV4
                // Unlike opcode 0, arg2 must be a non-null Runnable. A null value fails this cast
                // before the try is entered.
                val runnable = arg2 as Runnable
                val productType = arg3 as ProductType?
                val list = arg4 as ArrayList<*>?
                if (CrashShield.isCrashing(BillingWrapperV4::class.java)) {
                    return
                }
                try {
                    val listenerClass = wrapper.listenerClass
                    // The handler gets the runnable wrapped in a one-element array and mode 1,
                    // whereas opcode 0 passes the bare runnable and mode 0.
                    val handler = ListenerInvocationHandler(wrapper, arrayOf<Any>(runnable), 1)
                    val proxyInstance = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf<Class<*>>(listenerClass),
                        handler
                    )
                    val params = wrapper.buildParams(productType, list)
                    // A null params value means the query is never sent, and the branch returns
                    // without calling the runnable from here.
                    if (params != null) {
                        val clientClass = wrapper.clientClass
                        val queryMethod = wrapper.queryMethod
                        var billingClient: Any? = null
                        if (!CrashShield.isCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(wrapper, e)
                            }
                        }
                        ReflectionUtils.invokeMethod(clientClass, queryMethod, billingClient, params, proxyInstance)
                    }
                    return
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(BillingWrapperV4::class.java, e)
                    return
                }
            }

            // Opcode 2 builds dense features from the lowercased app name and the view JSON, and
            // text features from the button text, the handler's screen name and the app name. It
            // feeds both to the model.
            2 -> {
                val viewJson = arg1 as JSONObject?
                val buttonText = arg2 as String
                val clickHandler = arg3 as ClickHandler
                val pathId = arg4 as String?
                if (CrashShield.isCrashing(ClickHandler::class.java)) {
                    return
                }
                // The inner catch drops every Exception silently, so only other throwables, such
                // as Errors, reach the outer catch and CrashShield.
                try {
                    try {
                        val context = FacebookSdk.getApplicationContext()
                        val appName = Utility.getAppName(context)
                        // Lowercasing follows the device's default locale, and the same lowercased
                        // name feeds both feature sets.
                        val lowercaseAppName = appName.lowercase(Locale.getDefault())
                        val sessionInfo = FeatureExtractor.denseFeatures(lowercaseAppName, viewJson)
                        val unindexedFeatures = FeatureExtractor.textFeatures(
                            buttonText,
                            clickHandler.screenName,
                            lowercaseAppName
                        )
                        // A null dense feature vector ends the branch with nothing saved or
                        // logged, and the text features built just above go unused.
                        if (sessionInfo != null) {
                            // The model gets one-element batches, so predictions[0] is the single
                            // result for this view.
                            val predictions = ModelRunner.predict(
                                2,
                                arrayOf(sessionInfo),
                                arrayOf(unindexedFeatures)
                            )
                            if (predictions != null) {
                                val prediction = predictions[0]
                                // The prediction is stored under pathId even when it is "other";
                                // that label skips only the logging step.
                                PredictionStore.save(pathId, prediction)
                                if (prediction != "other") {
                                    PredictionLogger.log(prediction, buttonText, sessionInfo)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Ignore exception
                    }
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(ClickHandler::class.java, e)
                }
            }

            // Opcode 3 copies cached values into the store under one key, in the order string,
            // then map, then list. It has no CrashShield guard, so a failure here propagates out
            // of run.
            3 -> {
                val holder = arg1 as ServiceHolder
                // The container must be an AtomicMarkableReference. Only its reference is read;
                // the mark is ignored.
                val reference = (holder.container as AtomicMarkableReference<*>).reference as String?
                val key = arg2 as String
                val store = holder.primary as KeyValueStore
                // A null string skips the write entirely.
                if (reference != null) {
                    store.writeString(key, (holder.container as AtomicMarkableReference<*>).reference as String?)
                }
                // An empty map or list skips its write, but a null map or list fails the non-null
                // cast and throws.
                val map = arg3 as Map<*, *>
                if (!map.isEmpty()) {
                    store.writeMap(key, map, false)
                }
                val list = arg4 as List<*>
                if (list.isNotEmpty()) {
                    store.writeList(key, list)
                }
            }

            // From opcode 4 to the else branch, each case only casts and forwards, passing the
            // four arguments in constructor order except in opcodes 14 and 15. Opcode 4 takes a
            // Chartboost Ad, an impl object and two strings.
            4 -> {
                val ad = arg1 as Ad
                val impl = arg2 as com.chartboost.sdk.impl.d
                val sdkVersion = arg3 as String
                val mediation = arg4 as String
                com.chartboost.sdk.impl.d.a(ad, impl, sdkVersion, mediation)
            }

            // Opcode 5 passes an InMobi cp instance and three strings straight through.
            5 -> {
                val cpInstance = arg1 as cp
                val name = arg2 as String
                val sdkVersion2 = arg3 as String
                val extra = arg4 as String
                cp.a(cpInstance, name, sdkVersion2, extra)
            }

            // Opcode 6 takes the androidx.media3 types. Opcode 20 has the same shape with the
            // com.google.android.exoplayer2 types, which are separate classes, so the two opcodes
            // cannot be swapped.
            6 -> {
                val eventDispatcher = arg1 as MediaSourceEventListener.EventDispatcher
                val mediaSourceEventListener = arg2 as MediaSourceEventListener
                val mediaPeriodId = arg3 as MediaSource.MediaPeriodId
                val mediaLoadData = arg4 as MediaLoadData
                MediaSourceEventListener.EventDispatcher.b(
                    eventDispatcher,
                    mediaSourceEventListener,
                    mediaPeriodId,
                    mediaLoadData
                )
            }

            // Opcode 7 forwards an InMobi start-up call: a context, the account key string, a JSON
            // config and an initialization listener.
            7 -> {
                val context2 = arg1 as Context
                val sdkAccountAPIKey = arg2 as String
                val config = arg3 as JSONObject
                val listener = arg4 as SdkInitializationListener
                InMobiSdk.a(context2, sdkAccountAPIKey, config, listener)
            }

            // Opcodes 8 and 9 both go through a g1 instance with an activity and a Uri. They
            // differ only in the ad type cast from arg2 and in the method called.
            8 -> {
                val openNativeAdUri = arg1 as g1
                val ad = arg2 as AppLovinNativeAdImpl
                val currentActivity = arg3 as Activity
                val targetUri = arg4 as Uri
                g1.c(openNativeAdUri, ad, currentActivity, targetUri)
            }

            9 -> {
                val openBidDspDestinationUri = arg1 as g1
                val ad2 = arg2 as com.applovin.impl.adview.a_2
                val currentActivity2 = arg3 as Activity
                val targetUri2 = arg4 as Uri
                g1.d(openBidDspDestinationUri, ad2, currentActivity2, targetUri2)
            }

            10 -> {
                val logTquCapping = arg1 as i2_2
                val key = arg2 as String
                val value = arg3 as h2_2
                val infoJson = arg4 as JSONObject
                i2_2.a(logTquCapping, key, value, infoJson)
            }

            11 -> {
                val impl = arg1 as com.applovin.impl.j
                val callback = arg2 as com.applovin.impl.j.b_2
                val first = arg3 as String
                val second = arg4 as String
                com.applovin.impl.j.a(impl, callback, first, second)
            }

            // Opcodes 12 and 13 both start from a MaxFullscreenAdImpl but take different argument
            // shapes. Opcode 12 takes an activity, a context and an ad object; opcode 13 takes two
            // strings and an activity.
            12 -> {
                val showFullscreenAd = arg1 as MaxFullscreenAdImpl
                val activity = arg2 as Activity
                val context5 = arg3 as Context
                val adImpl = arg4 as com.applovin.impl.i
                MaxFullscreenAdImpl.r(showFullscreenAd, activity, context5, adImpl)
            }

            13 -> {
                val showFullscreenAdFromActivity = arg1 as MaxFullscreenAdImpl
                val adString = arg2 as String
                val mediationInfoData = arg3 as String
                val context6 = arg4 as Activity
                MaxFullscreenAdImpl.m(showFullscreenAdFromActivity, adString, mediationInfoData, context6)
            }

            // Opcode 14 reorders its arguments: arg3 and arg4 go first, followed by the cmp
            // manager and form error taken from arg1 and arg2.
            14 -> {
                val cmpManager = arg1 as com.applovin.impl.privacy.cmp.a_2
                val formError = arg2 as FormError
                com.applovin.impl.privacy.cmp.a_2.f(
                    arg3 as m0,
                    arg4 as com.applovin.impl.privacy.cmp.a_2.a_3,
                    cmpManager,
                    formError
                )
            }

            // Opcode 15 also reorders its arguments: the ViewGroup from arg2 is passed last, after
            // the activity and the observer.
            15 -> {
                val fullscreenView = arg1 as r2_2
                val viewGroup = arg2 as ViewGroup
                val activity2 = arg3 as Activity
                val observer = arg4 as AppLovinFullscreenAdViewObserver
                r2_2.c(fullscreenView, activity2, observer, viewGroup)
            }

            // Opcode 16 carries a Throwable in arg4, so a null error fails the non-null cast
            // before the helper runs.
            16 -> {
                val impl = arg1 as s1_2
                val text = arg2 as String
                val sdkVersion3 = arg3 as String
                val error = arg4 as Throwable
                s1_2.e(impl, text, sdkVersion3, error)
            }

            17 -> {
                val sdkImpl = arg1 as com.applovin.impl.sdk.d
                val file = arg2 as File
                val state = arg3 as com.applovin.impl.sdk.d.c_2
                val callback = arg4 as com.applovin.impl.sdk.d.a_2
                com.applovin.impl.sdk.d.b(sdkImpl, file, state, callback)
            }

            // Opcode 18 passes a string, an sdk object, an ImageView and a Uri to ImageViewUtils,
            // in that order.
            18 -> {
                val logContentScheduleUrl = arg1 as String
                val sdk = arg2 as com.applovin.impl.sdk.l_2
                val imageView = arg3 as ImageView
                val uri = arg4 as Uri
                ImageViewUtils.b(logContentScheduleUrl, sdk, imageView, uri)
            }

            // Opcode 19 hands an AppLovin listener, ad, view and display error code to x2.q.
            19 -> {
                val appLovinAdViewEventListener = arg1 as AppLovinAdViewEventListener
                val appLovinAd = arg2 as AppLovinAd
                val appLovinAdView = arg3 as AppLovinAdView
                val appLovinAdViewDisplayErrorCode = arg4 as AppLovinAdViewDisplayErrorCode
                x2.q(
                    appLovinAdViewEventListener,
                    appLovinAd,
                    appLovinAdView,
                    appLovinAdViewDisplayErrorCode
                )
            }

            20 -> {
                val dispatcher = arg1 as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val listener = arg2 as com.google.android.exoplayer2.source.MediaSourceEventListener
                val mediaPeriodId = arg3 as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
                val loadEventInfo = arg4 as com.google.android.exoplayer2.source.MediaLoadData
                com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher.d(
                    dispatcher,
                    listener,
                    mediaPeriodId,
                    loadEventInfo
                )
            }

            // Opcodes 21 and 22 share the owner, source and Tg arguments. They differ in the
            // result type in arg4, C2_2 versus com.ironsource.i2_2, and call b or c on D2_2.b
            // accordingly.
            21 -> {
                val owner = arg1 as D2_2
                val source = arg2 as D_2
                val tg = arg3 as Tg
                val result = arg4 as C2_2
                D2_2.b.b(owner, source, tg, result)
            }

            22 -> {
                val owner = arg1 as D2_2
                val source = arg2 as D_2
                val tg = arg3 as Tg
                val result = arg4 as com.ironsource.i2_2
                D2_2.b.c(owner, source, tg, result)
            }

            // Opcode 23 requires a boxed Long in arg4; an Integer or a null fails the cast.
            23 -> {
                val ma = arg1 as Ma
                val request = arg2 as U2_2
                val state = arg3 as o3_2
                val remainingTime = arg4 as Long
                Ma.b(ma, request, state, remainingTime)
            }

            24 -> {
                val logWrapper = arg1 as Ne
                val application = arg2 as Context
                val observer2 = arg3 as He
                val logProcessInfo = arg4 as Ne.b
                Ne.e(logWrapper, application, observer2, logProcessInfo)
            }

            // Opcode 25 casts arg1 to gd but calls the method on fb, so the receiving class
            // differs from the first argument's class.
            25 -> {
                val handler = arg1 as gd
                val levelPlayReward = arg2 as LevelPlayReward
                val text = arg3 as String
                val callback = arg4 as V0_2.a_2
                fb.j(handler, levelPlayReward, text, callback)
            }

            // Opcodes 26 and 27 share the callback type com.mbridge.msdk.config.component.base.b_2
            // in arg4. Opcode 26 puts a LoadCpt and a string key in front of it; opcode 27 puts a
            // WeiCpt and a ComponentWebView.
            26 -> {
                val updateRequest = arg1 as LoadCpt
                val key = arg2 as String
                val model = arg3 as com.mbridge.msdk.config.component.load.model.a_2
                val cptResultCallBack = arg4 as com.mbridge.msdk.config.component.base.b_2
                LoadCpt.g(
                    updateRequest,
                    key,
                    model,
                    cptResultCallBack
                )
            }

            27 -> {
                val weiCpt = arg1 as WeiCpt
                val model = arg2 as com.mbridge.msdk.config.component.wei.model.a_2
                val componentWebView = arg3 as ComponentWebView
                val cptResultCallBack2 = arg4 as com.mbridge.msdk.config.component.base.b_2
                WeiCpt.j(
                    weiCpt,
                    model,
                    componentWebView,
                    cptResultCallBack2
                )
            }

            // Opcode 28 passes a JSONObject ad unit, a smash listener and a string to the
            // ironSource native ad adapter.
            28 -> {
                val adapter = arg1 as IronSourceNativeAdAdapter
                val ironSourceNativeAdUnit = arg2 as JSONObject
                val smashListener = arg3 as NativeAdSmashListener
                val extra = arg4 as String
                IronSourceNativeAdAdapter.a(
                    adapter,
                    ironSourceNativeAdUnit,
                    smashListener,
                    extra
                )
            }

            else -> {
                // Reached for every opcode not matched above. The arguments must be a LevelPlay
                // native ad, its adapter data, a view binder and an AdInfo, or these casts throw.
                val levelPlayNativeAd = arg1 as LevelPlayNativeAd
                val adapterNativeAdData = arg2 as AdapterNativeAdData
                val viewBinder = arg3 as AdapterNativeAdViewBinder
                val levelPlayAdInfo = arg4 as AdInfo
                LevelPlayNativeAd.b(
                    levelPlayNativeAd,
                    adapterNativeAdData,
                    viewBinder,
                    levelPlayAdInfo
                )
            }
        }
    }
}
