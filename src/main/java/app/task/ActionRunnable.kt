/*
 * Packages a deferred call as a Runnable. The constructor stores a numeric kind and three untyped
 * arguments. Later, run() casts them to the types that kind expects and forwards them to a single
 * helper call. Most kinds delegate straight to media, WorkManager or ad SDK helpers. Kinds 1 and 2
 * instead build a purchase query by reflection: they create a dynamic-proxy listener, fetch the
 * billing client and invoke the query method, all inside CrashShield guards. Nothing is checked
 * when the object is built, so pairing a kind with the wrong argument types fails only as a
 * ClassCastException once run() executes.
 */
package app.task

import app.billing.BillingReflection
import app.billing.ListenerProxyHandler
import app.billing.ParamsQueryBillingWrapper
import app.billing.ProductType
import app.billing.QueryPurchasesHandler
import app.billing.TypeQueryBillingWrapper
import app.functions.Action
import app.functions.Callback
import app.images.ImageLoadCallback
import app.safety.CrashShield
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsSession
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.futures.SettableFuture
import com.applovin.impl.a1
import com.applovin.impl.g3_2
import com.applovin.impl.h1
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.k4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q7_2
import com.applovin.impl.r8
import com.applovin.impl.sdk.l_2
import com.applovin.impl.w0
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.exoplayer2.source.MediaSource
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.ag0
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.cp
import com.inmobi.media.d70
import com.inmobi.media.ha0
import com.inmobi.media.in0
import com.inmobi.media.ka0
import com.inmobi.media.lo
import com.inmobi.media.n70
import com.inmobi.media.no
import com.inmobi.media.pf0
import com.inmobi.media.pm0
import com.inmobi.media.r3_2
import com.inmobi.media.u9
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.vungle.ads.internal.g1
import com.vungle.ads.internal.util.q_2
import com.vungle.ads.internal.util.t_2
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.HashMap
import org.json.JSONObject

/** Runs one of several deferred calls, selected by [kind]. */
class ActionRunnable(
    val kind: Int,
    val target: Any,
    val first: Any,
    val second: Any,
) : Runnable {
    /**
     * Reorders its arguments into the primary constructor so a caller can pass target third,
     * keeping kind last.
     */
    constructor(first: Any, second: Any, target: String, kind: Int) : this(kind, target, first, second)

    /**
     * Same delegation with target in second position; its parameter types (Any, String, Any, Int)
     * differ from the previous form's (Any, Any, String, Int), which lets both overloads coexist.
     */
    constructor(first: Any, target: String, second: Any, kind: Int) : this(kind, target, first, second)

    @Override
    override fun run() {
        // Every branch casts the stored fields with an unchecked as, so the caller must pair kind
        // with matching argument types; any kind outside 0 to 28, negatives included, lands in the
        // final else branch, which requires an r8 target.
        when (kind) {
            // Here target is the String argument, and second is cast to g1 and then passed on as a
            // Callback.
            0 -> q_2.a((target as String), (first as t_2), ((second as g1) as Callback))
            1 -> {
                val wrapper = target as TypeQueryBillingWrapper
                val productType = first as ProductType
                val callback = second as Runnable
                // When CrashShield has flagged the wrapper class, the whole query is skipped
                // without any report and callback is never handed anywhere.
                if (!CrashShield.isObjectCrashing(TypeQueryBillingWrapper::class.java)) {
                    try {
                        val listenerClass = wrapper.listenerClass
                        // Builds a dynamic proxy implementing the listener interface the wrapper
                        // resolved by reflection; every call on the proxy goes to
                        // QueryPurchasesHandler, which receives the wrapper, product type and
                        // callback.
                        val listener = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf(listenerClass),
                            QueryPurchasesHandler(wrapper, productType, callback)
                        )
                        val billingClientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryMethod
                        var billingClient: Any? = null
                        // If the wrapper instance is flagged or its billingClient getter throws,
                        // billingClient stays null and the query below is still attempted with
                        // that null receiver.
                        if (!CrashShield.isObjectCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(wrapper, e)
                            }
                        }
                        // Invokes the query method on the billing client with two arguments: the
                        // product type's type value and the proxy listener.
                        BillingReflection.invokeMethod(
                            billingClientClass,
                            queryMethod,
                            billingClient,
                            productType.type,
                            listener
                        )
                    } catch (e: Throwable) {
                        // A failure anywhere in this branch, including proxy creation, is reported
                        // against the wrapper class rather than the instance.
                        CrashShield.handleThrowable(TypeQueryBillingWrapper::class.java, e)
                    }
                }
            }

            2 -> {
                val wrapper = target as ParamsQueryBillingWrapper
                val productType = first as ProductType
                val callback = second as Runnable
                // Mirrors kind 1, except that the query gets a params object built from the
                // product type instead of the raw type value, and listener calls go to
                // ListenerProxyHandler.
                if (!CrashShield.isObjectCrashing(ParamsQueryBillingWrapper::class.java)) {
                    try {
                        val listenerClass = wrapper.listenerClass
                        // The product type and callback reach the handler packed in one array,
                        // together with the integer 1.
                        val listener = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf(listenerClass),
                            ListenerProxyHandler(wrapper, arrayOf<Any>(productType, callback), 1)
                        )
                        val billingClientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryMethod
                        var billingClient: Any? = null
                        if (!CrashShield.isObjectCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(wrapper, e)
                            }
                        }
                        val paramsBuilderClass = wrapper.paramsBuilderClass
                        var params: Any? = null
                        // Builds the query params object through its builder by reflection
                        if (!CrashShield.isObjectCrashing(wrapper)) {
                            try {
                                // newBuilder is invoked with null as the receiver, so nothing from
                                // the wrapper instance is needed to start the builder.
                                val builder = BillingReflection.invokeMethod(
                                    wrapper.paramsClass,
                                    wrapper.newBuilderMethod,
                                    null
                                )
                                // setProductType receives the builder returned by newBuilder, and
                                // build below then works on the builder that setProductType
                                // returns rather than the first one.
                                val typedBuilder = BillingReflection.invokeMethod(
                                    paramsBuilderClass,
                                    wrapper.setProductTypeMethod,
                                    builder,
                                    productType.type
                                )
                                params = BillingReflection.invokeMethod(
                                    paramsBuilderClass,
                                    wrapper.buildMethod,
                                    typedBuilder
                                )
                            } catch (e: Throwable) {
                                // If any builder step throws, params stays null, yet the query on
                                // the next line is still made with it.
                                CrashShield.handleThrowable(wrapper, e)
                            }
                        }
                        BillingReflection.invokeMethod(billingClientClass, queryMethod, billingClient, params, listener)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ParamsQueryBillingWrapper::class.java, e)
                    }
                }
            }

            3 -> {
                // The object read from target's b is passed as the media source to its own ads
                // loader.
                val adsMediaSource = (target as com.google.android.exoplayer2.source.ads.a_2).b
                val loader = adsMediaSource.adsLoader
                val periodId = first as MediaSource.MediaPeriodId
                // The indexes come from the period id, so the IOException is attributed to a
                // single ad inside one ad group.
                loader.handlePrepareError(
                    adsMediaSource,
                    periodId.adGroupIndex,
                    periodId.adIndexInAdGroup,
                    (second as IOException)
                )
            }

            4 -> ag0.b(
                (target as InMobiUnifiedIdInterface),
                (first as JSONObject),
                (second as Error)
            )

            // Here target is the String and is passed last, after first and second, whereas most
            // branches pass target first.
            5 -> cp.a((first as d70), (second as cp), target as String)
            6 -> ha0.a((target as ka0), (first as ImageView), (second as ImageLoadCallback))
            7 -> lo.a((target as lo), (first as no), (second as Context))
            8 -> pf0.a((target as r3_2), (first as pf0), (second as InMobiAdRequestStatus))
            9 -> pf0.a((target as pf0), (first as n70), (second as HashMap<*, *>))
            10 -> pm0.a(
                (target as AdConfig.WebAssetCacheConfig),
                (first as pm0),
                (second as Context)
            )

            // As in kind 5, target is the trailing String argument.
            11 -> r3_2.a((first as r3_2), (second as d70), target as String)
            12 -> r3_2.a((target as r3_2), (first as Action), (second as Callback))
            13 -> u9.a((target as u9), (first as ViewGroup), (second as in0))
            // Kinds 14 to 16 forward to media3 event dispatchers, each passing the dispatcher
            // itself as the first argument of a static helper.
            14 -> AudioRendererEventListener.EventDispatcher.h(
                (target as AudioRendererEventListener.EventDispatcher),
                (first as Format),
                (second as DecoderReuseEvaluation)
            )

            15 -> DrmSessionEventListener.EventDispatcher.e(
                (target as DrmSessionEventListener.EventDispatcher),
                (first as DrmSessionEventListener), (second as Exception)
            )

            16 -> MediaSourceEventListener.EventDispatcher.e(
                (target as MediaSourceEventListener.EventDispatcher),
                (first as MediaSourceEventListener), (second as MediaLoadData)
            )

            // Hands the future, the WorkManager implementation and the work request to
            // WorkerUpdater's static helper.
            17 -> WorkerUpdater.b(
                (target as SettableFuture<*>),
                (first as WorkManagerImpl),
                (second as WorkRequest)
            )

            18 -> a1.b(
                (target as a1),
                (first as w0),
                (second as Activity)
            )

            // Kinds 19, 24, 27 and 28 put first in the leading position and target, a String,
            // second.
            19 -> com.applovin.impl.adview.a_2.n(
                (first as com.applovin.impl.adview.a_2),
                (target as String),
                (second as String)
            )

            // Kinds 20 and 21 call two helpers on the same class with a matching target and
            // CustomTabsSession; only the middle argument's type differs.
            20 -> com.applovin.impl.g1.b(
                (target as com.applovin.impl.g1),
                (first as h1),
                (second as CustomTabsSession)
            )

            21 -> com.applovin.impl.g1.a(
                (target as com.applovin.impl.g1),
                (first as List<String>),
                (second as CustomTabsSession)
            )

            22 -> i2_2.b(
                (target as i2_2),
                (first as h2_2),
                (second as List<String>)
            )

            23 -> k4_2.f(
                (target as k4_2),
                (first as View),
                (second as List<String>)
            )

            24 -> k4_2.a(
                (first as k4_2),
                (target as String),
                (second as Runnable)
            )

            // Passes the ad view implementation with the two values taken from first and second.
            25 -> MaxAdViewImpl.l(
                (target as MaxAdViewImpl),
                (first as com.applovin.impl.mediation.ads.a_2.a_3),
                (second as com.applovin.impl.i)
            )

            // Kinds 26 and 27 reach helpers on the same nested class; in kind 27 the instance
            // comes from first, and target supplies the String.
            26 -> MaxFullscreenAdImpl.b_2.b(
                (target as MaxFullscreenAdImpl.b_2),
                (first as g3_2),
                (second as MaxAd)
            )

            27 -> MaxFullscreenAdImpl.b_2.a(
                (first as MaxFullscreenAdImpl.b_2),
                (target as String),
                (second as MaxError)
            )

            28 -> q7_2.b(
                (first as l_2),
                (target as String),
                (second as com.applovin.impl.sdk.ad.b_2)
            )

            else -> r8.e(
                (target as r8),
                (first as com.applovin.impl.sdk.network.e),
                (second as AppLovinPostbackListener)
            )
        }
    }
}
