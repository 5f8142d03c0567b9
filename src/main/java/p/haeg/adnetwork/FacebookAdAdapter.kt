/*
 * Finds the Facebook Audience Network ad object behind the current ad, choosing the route by the
 * mediator SDK that wrapped it. AdMob and GAM ads have an AdView pulled out of the mediated object
 * by reflection; MAX ads are first unwrapped, then searched for an AdView, then for a NativeAd,
 * and otherwise kept as the unwrapped object; any other mediator uses the ad object as given. The
 * lookups run inside resolveAdapterObject and take their reflection settings from the Facebook
 * banner config in AdConfigRegistry.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd

class FacebookAdAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {

    /**
     * Example: a MAX-mediated ad takes createNativeAd, so its stored ad object is replaced by the
     * unwrapped one before any view search runs.
     */
    override fun resolveAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.ADMOB,
        AdSdk.GAM -> bindAdMobBanner()

        AdSdk.MAX -> createNativeAd()
        else -> adNetworkParams.adObject()
    }

    override fun buildAdInfo(): AdapterResult = AdInfoBuilder().build(adNetworkParams)

    override fun getNullResult(): Void? = null

    fun createAdView(): AdView? =
        resolveAdapterObject {
            // Native ads are never searched here; a found AdView is kept only when
            // WebViewUtils.containsWebView returns null for it, otherwise the result is null.
            if (!adNetworkParams.isNative() && ClassAvailability.isClassAvailable("com.facebook.ads.AdView")) {
                val md = loadBannerConfig().nativeObjectConfig().md
                val adView =
                    ReflectionUtils.findObject(
                        id = ReflectionId.FACEBOOK_NATIVE_OBJECT,
                        type = AdView::class.java,
                        obj = adNetworkParams.adObject(),
                        md = md ?: 2,
                    )

                if (adView != null && WebViewUtils.containsWebView(adView) == null) {
                    adView
                } else {
                    null
                }
            } else {
                null
            }
        }

    /**
     * Unlike createAdView, there is no native check and no web view filter, and md is passed on as
     * configured, even when null.
     */
    fun bindAdMobBanner(): AdView? =
        resolveAdapterObject {
            if (ClassAvailability.isClassAvailable("com.facebook.ads.AdView")) {
                val md = loadBannerConfig().admobViewConfig().md
                ReflectionUtils.findObject(
                    id = ReflectionId.FACEBOOK_BANNER_ADMOB_VIEW,
                    type = AdView::class.java,
                    obj = adNetworkParams.adObject(),
                    md = md,
                )
            } else {
                null
            }
        }

    fun createNativeAd(): Any? =
        resolveAdapterObject {
            // The unwrapped object is written back into adNetworkParams, so every later adObject()
            // call, including the one inside createAdView, sees the unwrapped form.
            adNetworkParams.setAdObject(AdMobRequestFactory.extractAdObject(adNetworkParams.adObject()))
            // Order of fallbacks: a banner AdView (also marking the view as found), then a
            // NativeAd for native ads, and finally the unwrapped object itself.
            createAdView()?.also { adNetworkParams.setAdViewFound(true) }
                ?: if (adNetworkParams.isNative() &&
                    ClassAvailability.isClassAvailable(
                        "com.facebook.ads.NativeAd",
                    )
                ) {
                    val md = loadBannerConfig().nativeObjectConfig().md
                    ReflectionUtils.findObject(
                        id = ReflectionId.FACEBOOK_NATIVE_OBJECT,
                        type = NativeAd::class.java,
                        obj = adNetworkParams.adObject(),
                        md = md ?: 2,
                    )
                } else {
                    adNetworkParams.adObject()
                }
        }

    /**
     * The registry entry is cast directly, so any other config type stored under Facebook banner
     * throws ClassCastException.
     */
    fun loadBannerConfig(): FacebookBannerConfig =
        AdConfigRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER) as FacebookBannerConfig
}
