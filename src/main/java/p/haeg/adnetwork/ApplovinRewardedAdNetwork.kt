/*
 * Finds the underlying ad object for an AppLovin rewarded ad by reflection, and picks the route
 * from the mediator SDK. For AdMob, GAM, ADMOST and GRAVITE it looks for the mediation adapter
 * inside the ad, or else falls back to the AppLovin SDK instance. For IronSource and LevelPlay it
 * follows a two-step chain of zone-id maps. Any other mediator gets the raw ad back. Handler
 * creation goes to a factory.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

internal class ApplovinRewardedAdNetwork(private val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    override fun getAdObject(): Any? {
        // Only the listed mediators take a reflection route, and each route can return null. Every
        // other value returns adNetworkParams.ad unchanged.
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE,
                -> {
                getAppLovinAdObject()
            }

            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY,
                -> {
                getIronSourceAdObject()
            }

            else -> adNetworkParams.ad
        }
    }

    private fun getAppLovinAdObject(): Any? {
        // The class-availability check comes before AppLovinMediationAdapter::class.java is
        // touched. Loading that class literal when the class is absent would throw at runtime. A
        // name prefix that does not match also falls through to the SDK branch.
        return if (adNetworkParams.adapterClassName.startsWith("AppLovinMediationAdapter") && ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
            ReflectionUtils.findByType(
                apiType = AppLovinMediationAdapter::class.java,
                base = adNetworkParams.ad,
                7
            )
        } else if (ClassAvailability.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            // With no context available, this returns null instead of asking for an SDK instance.
            if (MibeFen.getContext() != null) {
                AppLovinSdk.getInstance(MibeFen.getContext())
            } else {
                null
            }
        } else null
    }

    // Reads a map field from the AppLovin object found inside the ad and returns the entry for the zone id
    private fun getAdProperty(ad: Any?, propertyName: String): Any? {
        // A null ad returns null. So does an object with no AppLovin match or no map field of that
        // name.
        if (ad != null) {
            val map = ReflectionUtils.findByClassName(ad, "AppLovin", 0)?.let {
                FieldAccessor.getFieldValue(it.value(), propertyName, Map::class.java)
            }
            if (map != null) {
                // Returns null when the map has no entry for the current zone id.
                return map[adNetworkParams.mediatorExtraData.zoneId]
            }
        }
        return null
    }

    private fun getIronSourceAdObject(): Any? {
        if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")) {
            // A chain of lookups: the manager's zone map gives a smash listener, its smash
            // instance is searched for a BaseAdAdapter, and that adapter's own zone map gives the
            // result. A null at any step falls through to the final null.
            getAdProperty(AdReflector.getRewardedVideoManager(), "mZoneIdToRewardedVideoSmashListener")
                ?.let { smashListener ->
                    // AppLovin Chain first step
                    ReflectionUtils.findByType(
                        apiType = BaseAdAdapter::class.java,
                        base = AdReflector.getSmashInstance(smashListener),
                        0
                    )?.let { adapter ->
                        // AppLovin Chain second step
                        return getAdProperty(
                            adapter,
                            "mZoneIdToAppLovinRewardedVideoListener"
                        )
                    }
                }
        }

        // Reached when the IronSource adapter class is absent or any step in the chain gives null.
        return null
    }

    /**
     * A rewarded ad has no view, so this always returns null.
     */
    override fun getAdView(): Nothing? = null

    /**
     * Builds a new factory on every call.
     */
    override fun createAdHandler(): AdapterResult {
        return ApplovinRewardedHandlerFactory().createAdNetworkHandler(adNetworkParams)
    }
}
