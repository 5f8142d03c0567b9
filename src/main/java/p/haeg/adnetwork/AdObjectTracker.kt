/*
 * Watches one AppLovin ad through three pre-close and pre-block events on an event bus. When any
 * of these events fires and the AppLovin SDK class is present, the tracker finds the ad object,
 * writes a reshow delay from the AppLovin config into that ad's JSON, and then releases itself.
 * release unsubscribes and drops the bus, the weak ad reference and the extractor, so it should be
 * the last call made on an instance.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.impl.sdk.AppLovinAdBase
import java.lang.ref.WeakReference

internal class AdObjectTracker(
    private var eventBus: EventBus?,
    private var adWeakRef: WeakReference<Any?>?,
    private val adFormat: AdFormat,
    private val objectRefId: ReflectionId,
    private var extractor: AdDataExtractor<Any>?
) {

    init {
        eventBus?.subscribe(Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed)
        eventBus?.subscribe(Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed)
        eventBus?.subscribe(Event.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed)
    }

    /**
     * Runs for each of the three subscribed events. The tracker releases itself only when an ad
     * object is found, so a failed lookup leaves it subscribed for the next event. Example: if the
     * details have no value and the ad unit md is null, the JSON receives
     * ad_reshow_delay_on_app_launch_ms = -1.
     */
    private fun beforeAdForceClosed(activity: Activity?) {
        runInternalCatching {
            if (ClassAvailability.isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) {
                val adNetworkConfig =
                    AdConfigRegistry.getInstance()
                        .getConfig(AdSdk.APPLOVIN, adFormat) as? AdNetworkConfig
                val ad = resolveAdObject(adNetworkConfig)
                if (ad != null) {
                    adNetworkConfig?.getDetails()?.let { details ->
                        val key = details.getValue()
                            ?: "ad_reshow_delay_on_app_launch_ms"
                        val delay = adNetworkConfig.getAdUnitConfig().getMd()?.toLong() ?: -1L
                        JsonBuilder.build(
                            ReflectionId.APPLOVIN_AD_JSON,
                            ad,
                            details.getMe(),
                            details.getKeys(),
                            details.getMd()
                        )?.put(key, delay)
                    }
                    release()
                }
            }
        }
    }


    /**
     * Uses the ad already held by an AppLovinAdData extractor first. Otherwise it resolves the ad
     * by reflection from the weakly held object, with the config's md as modifier. It returns null
     * when the config is null.
     */
    private fun resolveAdObject(adConfig: AdNetworkConfig?): Any? =
        runInternalCatching {
            (extractor as? AppLovinAdData)?.getAppLovinAd() ?: run {
                adConfig?.let {
                    ReflectionUtils.resolve(
                        objectRefId,
                        AppLovinAdBase::class.java,
                        adWeakRef?.get(),
                        it.getConfig().getMd()
                    )
                }
            }
        }

    /**
     * Fresh ::beforeAdForceClosed references match the ones registered in init, because Kotlin
     * bound references to the same function and receiver are equal. A second call finds the bus
     * already null and only clears fields that are already null.
     */
    fun release() {
        eventBus?.let { bus ->
            bus.unsubscribe(Event.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed)
            bus.unsubscribe(Event.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed)
            bus.unsubscribe(Event.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed)
        }
        adWeakRef?.clear()
        adWeakRef = null
        eventBus = null
        extractor = null
    }
}
