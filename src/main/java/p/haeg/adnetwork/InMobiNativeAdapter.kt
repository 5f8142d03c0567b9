/*
 * Fits an InMobi native ad into the adapter layer and supplies a NativeAdRenderer built from this
 * context and the mediator data. Under AdMob or GAM mediation it pulls the InMobiNative object out
 * of the mediator's ad; other mediators' objects pass through unchanged. It provides no rewarded
 * handler.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

class InMobiNativeAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {
    override fun createRenderer(): NativeAdRenderer {
        return NativeAdRenderer(
            strategy = NativeRenderStrategy(),
            viewFactory = NativeAdViewFactory(
                context = this.context,
                mediatorExtraData = adNetworkParams.mediatorExtraData
            )
        )
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM, -> {
                getNativeAdObject()
            }

            else -> {
                adNetworkParams.adObject
            }
        }
    }

    /**
     * Read from the registry on each access; a config of any other type gives null.
     */
    private val inMobiNativeConfig: InMobiNativeConfig?
        get() {
            val config =
                AdConfigRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.NATIVE)
            return if (config is InMobiNativeConfig) {
                config
            } else {
                null
            }
        }

    /**
     * Returns null when the InMobi SDK class is absent, so InMobiNative is only touched when it
     * can be loaded. An ad that already is an InMobiNative is returned as is. Otherwise the native
     * object is extracted by reflection, with md 0 when no config is loaded.
     */
    private fun getNativeAdObject(): Any? {
        var adObject: Any? = null
        if (ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiNative")) {
            adObject = if (adNetworkParams.adObject is InMobiNative) {
                adNetworkParams.adObject
            } else {
                invokeMethod<Any?>(
                    ReflectionId.INMOBI_NATIVE_AD_OBJECT,
                    InMobiNative::class.java,
                    adNetworkParams.adObject,
                    inMobiNativeConfig?.adDetails?.md ?: 0
                )
            }
        }
        return adObject
    }

    override fun createRewardedHandler(): Void? {
        return null
    }
}
