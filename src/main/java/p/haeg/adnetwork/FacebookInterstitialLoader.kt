/*
 * Returns the Facebook InterstitialAd for an interstitial. Under MAX, AdMost or Gravite it is
 * located by reflection inside the mediated ad, using the registry's Facebook interstitial config;
 * under any other mediation the ad object itself is returned.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class FacebookInterstitialLoader(override val params: AdNetworkParams) : AdNetworkAdapter2() {

    override fun getAdObject(): Any? {
        return when (params.getAdInfo().getMediationSdk()) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createFacebookInterstitial()
            else -> params.getAd()
        }
    }

    override fun createLoader(): AdLoader<*> {
        return FacebookInterstitialAdapter(params)
    }

    override fun getNoAdObject(): Void? = null

    fun createFacebookInterstitial(): Any? {
        // Without the Facebook SDK class on the classpath no reflection is attempted and null is
        // returned.
        return if (ClassAvailability.isClassAvailable("com.facebook.ads.InterstitialAd")) {
            val config = AdConfigRegistry.getInstance().getConfigAdapter(
                AdSdk.FACEBOOK,
                AdFormat.INTERSTITIAL
            ) as FacebookInterstitialConfig
            ReflectionUtils.findObject(
                ReflectionId.FACEBOOK_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                params.getAd(),
                config.getInterstitialDetails().md
            )
        } else null
    }
}
