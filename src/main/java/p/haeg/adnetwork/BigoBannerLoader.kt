/*
 * Resolves the Bigo BannerAd object for a Bigo banner, choosing how by the mediation SDK. Under
 * MAX the banner is found by reflection directly inside the ad. Under AdMob or GAM a
 * CustomEventAdapter mediator is found first, and the banner is then found inside that mediator.
 * Both paths first check that the Bigo class is on the classpath and read their search details
 * from the registry's Bigo banner config. Any other mediation returns the raw ad object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import sg.bigo.ads.api.BannerAd

class BigoBannerLoader(override val params: AdNetworkParams) : AdNetworkAdapter2() {

    override fun getAdObject(): Any? {
       return when(params.getAdInfo().getMediationSdk()) {
            AdSdk.MAX -> createDirectBanner()
            AdSdk.ADMOB, AdSdk.GAM -> createMediatedBanner()
            else -> {
                params.getAd()
            }
        }
    }

    override fun createLoader(): AdLoader<*> {
        return BigoBannerAdLoader(params)
    }

    override fun getNoAdObject(): Void? = null

    fun createMediatedBanner(): Any? {
        return if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.BannerAd")) {
            val config = getBigoConfig()

            // The mediator search uses the config's mediator details; a null result short-circuits
            // the second lookup.
            val mediator = ReflectionUtils.findObject(
                ReflectionId.BIGO_MEDIATOR_OBJECT,
                CustomEventAdapter::class.java,
                params.getAd(),
                config.getMediatorDetails().md
            )

            mediator?.let {
                ReflectionUtils.findObject(
                    ReflectionId.BIGO_BANNER_OBJECT,
                    BannerAd::class.java,
                    mediator,
                    config.getBannerDetails().md
                )
            }

        } else {
            // Only the mediated path logs the missing class; the direct path returns null
            // silently.
            Logger2.log("Bigo class [sg.bigo.ads.api.BannerAd] does not exists, please check!")
            null
        }
    }

    fun createDirectBanner(): Any? {
        // prepare runs before the class check, so it is called even when the Bigo class is
        // missing.
        AdNetworkHelper.prepare(params)
        return if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.BannerAd")) {
            val config = getBigoConfig()

            ReflectionUtils.findObject(
                ReflectionId.BIGO_BANNER_OBJECT,
                BannerAd::class.java,
                params.getAd(),
                config.getBannerDetails().md
            )

        } else {
            null
        }
    }

    fun getBigoConfig(): BigoBannerConfig {
        // The cast is unchecked, so a registry entry of another type raises ClassCastException
        // instead of returning null.
        return AdConfigRegistry.getInstance().getConfigAdapter(
            AdSdk.BIGO_ADS, AdFormat.BANNER
        ) as BigoBannerConfig
    }
}
