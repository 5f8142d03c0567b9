/*
 * Subscribes to impression callbacks from LevelPlay, or from IronSource as a fallback, through
 * reflection and a dynamic proxy, and turns each impression into a revenue JSON event on the event
 * bus. createTracker builds an instance and registers it. A tracker counts as registered only
 * while it sits in the shared queue, which it joins once the SDK accepted its proxy. When the
 * completion handle in the scope's context finishes, the tracker leaves the queue, removes its
 * listener from the SDK and clears its fields. Every onImpressionSuccess call on the proxy leads
 * to extractRevenueData.
 */
package p.haeg.adnetwork

import M6.F_2
import M6.l0_2
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

class ImpressionDataTracker private constructor(
    private var config: AdNetworkConfig?,
    private var scope: F_2?
) {
    companion object {
        /**
         * Shared by all instances; membership is the proof of a successful registration that
         * registerLevelPlayListener checks.
         */
        private val trackerQueue by lazy { ConcurrentLinkedQueue<ImpressionDataTracker>() }

        fun createTracker(
            config: AdNetworkConfig?,
            scope: F_2?,
            eventBus: EventBus?
        ): ImpressionDataTracker? {
            // Returns null when neither SDK accepted the listener.
            return ImpressionDataTracker(config, scope).registerLevelPlayListener(eventBus)
        }

        private fun release(tracker: ImpressionDataTracker?) {
            tracker?.let {
                trackerQueue.remove(it)
                // The tracker leaves the queue before its listener is removed.
                it.unregisterListener()
            }
        }

        // Answers the calls made on the impression listener proxy.
        fun handleProxyInvocation(
            impressionDataTracker: ImpressionDataTracker,
            eventBus: EventBus?,
            proxy: Any,
            method: Method,
            args: Array<out Any?>?
        ): Any? {
            // hashCode, equals and toString have to be answered here, because a null result for a
            // primitive return type makes the proxy throw. Any other method gets null.
            return when (method.name) {
                "onImpressionSuccess" -> {
                    // Only the first argument, the impression data object, is read; the extracted
                    // result is dropped.
                    impressionDataTracker.extractRevenueData(args?.get(0), eventBus)
                    null
                }

                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "LevelPlayListener@${Integer.toHexString(System.identityHashCode(proxy))}"
                else -> null
            }
        }
    }

    /**
     * listenerClass, adClass and listenerProxy are set by registerListener and cleared by reset;
     * unregisterListener needs all three.
     */
    private var listenerClass: Class<*>? = null
    private var adClass: Class<*>? = null
    private var listenerProxy: Any? = null

    init {
        // If the scope or this context element is missing, no completion handler is attached and
        // the tracker is never released automatically.
        scope?.coroutineContext?.get(l0_2.b)?.invokeOnCompletion {
            ReflectionRunner.runSafely {
                release(this)
            }
        }
    }

    private val isIronSourceAvailable: Boolean
        get() = ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.IronSource")
                && ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.impressionData.ImpressionDataListener")
                && ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.impressionData.ImpressionData")

    private val isLevelPlayAvailable: Boolean
        get() = ClassAvailability.isClassAvailable("com.unity3d.mediation.LevelPlay")
                && ClassAvailability.isClassAvailable("com.unity3d.mediation.impression.LevelPlayImpressionDataListener")
                && ClassAvailability.isClassAvailable("com.unity3d.mediation.impression.LevelPlayImpressionData")

    private fun enqueueIfReady() {
        // All three are set only after addImpressionDataListener has been invoked without
        // throwing, so queue membership implies a live registration.
        if (adClass != null && listenerClass != null && listenerProxy != null) {
            trackerQueue.add(this)
        }
    }

    private fun reset() {
        config = null
        scope = null
        adClass = null
        listenerClass = null
        listenerProxy = null
    }

    private fun unregisterListener(): Unit? {
        // reset is reached only if the remove call returns without throwing.
        return ReflectionRunner.runSafely {
            val method = adClass?.getMethod("removeImpressionDataListener", listenerClass)
            method?.invoke(null, listenerProxy)
            reset()
        }
    }

    private fun registerListener(
        className: String,
        listenerClassName: String,
        eventBus: EventBus?,
    ) {
        // Class.forName throws when the SDK class is absent; the caller catches this and falls
        // back.
        val adClass = Class.forName(className)
        this.adClass = adClass
        val listenerClass = Class.forName(listenerClassName)
        this.listenerClass = listenerClass

        val setLevelPlayImpressionDataListener =
            adClass.getMethod("addImpressionDataListener", listenerClass)
        val proxy = Proxy.newProxyInstance(
            listenerClass.classLoader,
            arrayOf(listenerClass),
            InvocationHandler { proxyInstance, method, args ->
                handleProxyInvocation(this, eventBus, proxyInstance, method, args)
            }
        )
        // The proxy is stored before it is registered, so that a later unregister can find it.
        listenerProxy = proxy
        setLevelPlayImpressionDataListener.invoke(null, proxy)
        // This runs only after the add call succeeded, so a failed registration leaves the tracker
        // out of the queue.
        enqueueIfReady()
    }

    private fun registerIronSource(eventBus: EventBus?) {
        if (isIronSourceAvailable) {
            registerListener(
                "com.ironsource.mediationsdk.IronSource",
                "com.ironsource.mediationsdk.impressionData.ImpressionDataListener",
                eventBus
            )
        }
    }

    private fun registerLevelPlayListener(eventBus: EventBus?): ImpressionDataTracker? {
        return ReflectionRunner.runSafely {

            // LevelPlay is tried first, and any exception during its registration falls back to
            // IronSource.
            if (isLevelPlayAvailable) {
                try {
                    registerListener(
                        "com.unity3d.mediation.LevelPlay",
                        "com.unity3d.mediation.impression.LevelPlayImpressionDataListener",
                        eventBus
                    )
                } catch (e: Exception) {
                    Logger.logException(e)
                    registerIronSource(eventBus)
                }
            } else {
                registerIronSource(eventBus)
            }
            // If neither SDK registration finished, unregisterListener clears any partial state
            // and the caller receives null.
            if (trackerQueue.contains(this)) {
                this@ImpressionDataTracker
            } else {
                unregisterListener()
                null
            }
        }
    }

    fun extractRevenueData(impressionDataAny: Any?, eventBus: EventBus?): RefJsonConfigAdNetworksDetails? {
        return ReflectionRunner.runSafely {
            val refDoubleAdFormatConfig = config?.getRefJsonConfigDetails()
            refDoubleAdFormatConfig?.let {
                JsonBuilder.extractJson(
                    objectToExtract = impressionDataAny,
                    keysToExtract = it.me,
                    classesToExtract = it.keys,
                    metaDataJson = it.md
                )?.let { data ->
                    val dataObject = JSONObject()
                    // A missing currency defaults to "USD".
                    dataObject.put("currency", data.optString("currency", "USD"))
                    dataObject.put("revenue", data.optDouble("revenue"))
                    dataObject.put("precision", data.optString("precision"))
                    val lifetimeRevenue = data.optDouble("lifetimeRevenue")
                    // optDouble returns NaN for an absent key, so lifetimeRevenue is written only
                    // when the data has a numeric value for it.
                    if (!lifetimeRevenue.isNaN()) {
                        dataObject.put("lifetimeRevenue", lifetimeRevenue)
                    }
                    eventBus?.post(Event.ON_REVENUE_EXTRACTED, dataObject)
                }
                // The config details are returned whether or not extraction produced data; the
                // result is null when no config or no details exist.
                refDoubleAdFormatConfig
            }
        }
    }
}
