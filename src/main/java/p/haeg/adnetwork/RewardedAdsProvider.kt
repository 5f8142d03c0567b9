/*
 * Finds the rewarded ad object for the base loader according to the mediator that served the ad.
 * Under AdMob, GAM, MAX, AdMost or Gravite it searches the ad for a Pangle PAGRewardedAd. Under
 * LevelPlay or IronSource it walks IronSource adapter fields by reflection. Under any other
 * mediator it returns the ad as given. The Pangle and IronSource paths yield null when the needed
 * SDK classes are missing or a lookup step finds nothing, and RewardedLoader does the loading.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

class RewardedAdsProvider(private val params: AdNetworkParams) : BaseAdLoader() {

    /**
     * Reads the named Map field from the adapter and passes its values to m6.p_2.c0. Yields null
     * when the field cannot be read as a Map.
     */
    fun getAdapterMap(abstractAdapter: AbstractAdapter, propertyName: String): Any? {
        return ReflectionFieldReader.readField(abstractAdapter, propertyName, Map::class.java)
            ?.values
            ?.let { m6.p_2.c0(it) }
    }

    override fun getAdUnitData(): Any? {
        return when (getParams().getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                getPangleRewardedObject()
            }

            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
                getIronSourceRewardedObject()
            }

            else -> {
                getParams().getAd()
            }
        }
    }

    override fun createLoader(): RewardedLoader {
        return RewardedLoader(getParams())
    }

    override fun getParams(): AdNetworkParams {
        return params
    }

    override fun getFallbackObject(): Any? {
        return null
    }

    fun getIronSourceRewardedObject(): Any? {
        // Both IronSource classes are checked by name before anything is cast to them, so missing
        // classes lead to null rather than a failure.
        if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter") &&
            ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter")
        ) {
            val reflector = AdReflector
            // Adapter -> rewarded video listener -> wrapped base adapter -> its AbstractAdapter -> ad listener
            val abstractAdapterObjectContainer = ReflectionUtils.findInstance(
                reflector.getAbstractAdapterClass(),
                "Pangle",
                0
            )
            abstractAdapterObjectContainer?.let { container ->
                val abstractAdapterObject = container.getObject()
                // The found object is cast to AbstractAdapter, and the cast throws if it is
                // another type.
                getAdapterMap(abstractAdapterObject as AbstractAdapter, "mSlotIdToRewardedVideoListener")?.let { rewardedVideoObj ->
                    val baseAdAdapter = ReflectionUtils.findFieldOfType(
                        BaseAdAdapter::class.java,
                        reflector.extractAdapter(rewardedVideoObj),
                        0
                    )
                    baseAdAdapter?.let { adapter ->
                        ReflectionUtils.findFieldOfType(
                            AbstractAdapter::class.java,
                            adapter,
                            0
                        )?.let {
                            // Returns from the whole method with the second map's result. Any
                            // earlier step that finds nothing falls through to null.
                            return getAdapterMap(it, "mSlotIdToRewardedVideoAdListener")
                        }
                    }
                }
            }
        }
        return null
    }

    fun getPangleRewardedObject(): Any? {
        if (ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) {
            // Non-null cast: the registry must hold a PangleRewardedConfig for Pangle rewarded
            // ads, or this throws.
            val pangleInterstitialInfo =
                AdConfigRegistry.getInstance().getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as PangleRewardedConfig
            // MAX uses the maxObject id and md. Every other mediator routed here uses the Google
            // object pair.
            val (pangleInterstitialClassId, pangleInterstitialMd) = if (getParams().getMediatorExtraData().getMediatorSdk() == AdSdk.MAX) {
                Pair(
                    ReflectionId.PANGLE_MAX_OBJECT,
                    pangleInterstitialInfo.maxObject.getMd().toInt()
                )
            } else {
                Pair(
                    ReflectionId.PANGLE_GOOGLE_OBJECT,
                    pangleInterstitialInfo.googleObject.getMd().toInt()
                )
            }
            return ReflectionUtils.searchObject(
                pangleInterstitialClassId,
                PAGRewardedAd::class.java,
                getParams().getAd(),
                pangleInterstitialMd,
            )
        }
        return null
    }

}
