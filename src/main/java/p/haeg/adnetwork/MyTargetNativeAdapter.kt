/*
 * Adapts myTarget native ads. resolveAdObject either returns the params' ad object as is or, under
 * the listed mediation SDKs, searches it for the myTarget BaseAd by reflection. createAdHandler
 * pairs a native events object with a mediated-ad wrapper whose metadata extractor uses the same
 * lazily loaded native config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetNativeAdapter(private val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {

    /**
     * Loaded on first use. The cast throws if the registry holds a config of another type for
     * myTarget native.
     */
    private val nativeConfig = lazy {
        AdConfigRegistry.getInstance()
            .getConfig(AdSdk.MYTARGET, AdFormat.NATIVE) as MyTargetNativeConfig
    }

    override fun params(): AdNetworkParams  = adNetworkParams

    override fun extraData(): Void? = null

    /**
     * Under these five mediation SDKs, the BaseAd is searched for inside the params' ad object.
     * For any other SDK, that object is returned unchanged.
     */
    override fun resolveAdObject(): Any? = when (params().mediationInfo().adSdk()) {
        AdSdk.MAX,
        AdSdk.ADMOB,
        AdSdk.GAM,
        AdSdk.ADMOST,
        AdSdk.GRAVITE -> buildMyTargetAd()
        else -> params().adObject()
    }

    // region logic

    fun getNativeConfig() = nativeConfig.value

    /**
     * Returns null when the myTarget SDK is absent. Otherwise it looks up the BaseAd under
     * MYTARGET_NATIVE_AD_OBJECT, using the config's md.
     */
    fun buildMyTargetAd() = if (ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
        val loader = params().adObject()
        val md = getNativeConfig().nativeAdDetails().md
        NetworkDecisionHelper.findByRefId(
            ReflectionId.MYTARGET_NATIVE_AD_OBJECT,
            BaseAd::class.java, loader, md
        )
    } else null

    // endregion

    // region creators

    override fun createAdHandler(): NativeAdLoaderParams {
        val adFormat = AdFormat.NATIVE
        return NativeAdLoaderParams(
            MyTargetNativeAdEvents(),
            MyTargetMediatedAd(
                adContext(),
                null,
                adFormat,
                params().mediationInfo(),
                MyTargetMetaDataExtractor(adFormat, getNativeConfig()),
                params().adListener()
            )
        )
    }

    // endregion
}
