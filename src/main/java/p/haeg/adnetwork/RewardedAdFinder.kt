/*
 * Locates a Vungle rewarded ad object according to the mediator. MAX, ADMOB, GAM, ADMOST and
 * GRAVITE go through VungleAdProvider, while LEVELPLAY and IRONSOURCE walk IronSource's adapter
 * tree by reflection. On that second path, a successful check on f().b() sets f().a(true), finds
 * the Vungle object and stores the placement id read from it, or from f().b() when it has none. A
 * failed check sets f().a(false) and returns null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource.AD_UNIT

class RewardedAdFinder(private val adNetworkParams: AdNetworkParams) :
    AdNetworkAdapter2() {
    override fun f(): AdNetworkParams {
        return adNetworkParams
    }

    override fun d(): Any? {
        return when (f().i().j()) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE,
            -> {
                VungleAdProvider.createVungleAd(
                    f().b(),
                    AdFormat.REWARDED,
                    ReflectionId.VUNGLE_REWARDED_OBJECT
                )
            }

            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
                findRewardedAd()
            }

            else -> {
                f().b()
            }
        }
    }

    private fun findRewardedAd(): Any? {
        return if (AdReflector.g(f().b())) {
            f().a(true)
            val vungle = findVungleAd()
            f().b(
                findPlacement(vungle)
                    ?: findPlacement(f().b())
            )
            // Returned even when null, after the placement has been stored.
            vungle
        } else {
            f().a(false)
            null
        }
    }

    private fun findPlacement(ironSourceAdObject: Any?): String? {
        return AdReflector.b(ironSourceAdObject, "PlacementId") {
            // Only a PlacementId equal to f().i().c() is accepted.
            it == f().i().c()
        }
    }

    // Walks LevelPlay's Vungle adapter down to the rewarded video placement listeners.
    private fun findVungleAd(): Any? {
        return AdReflector.e()?.let { levelPlayProvider ->
            val vungleAdapter = ReflectionUtils.a(
                objectInstance = levelPlayProvider,
                adapterName = "Vungle",
                0
            )
            // Each step is null-chained, so a missing provider, adapter or field ends the walk
            // with null.
            val adUnitAdapters = vungleAdapter?.let {
                ReflectionFieldReader.a(
                    it.a(),
                    "mAdUnitAdapters",
                    Map::class.java
                )
            }
            val mVungleAdapters =
                adUnitAdapters?.get(AD_UNIT.REWARDED_VIDEO)?.let {
                    ReflectionFieldReader.b(
                        it,
                        "mPlacementIdToListener",
                        Map::class.java
                    )
                }

            // Takes the last listener in the map's iteration order; an empty map gives null.
            val vungleAd = mVungleAdapters?.values?.lastOrNull()
            vungleAd?.let { AdReflector.d(it) }
        }
    }

    override fun b(): AdapterResult {
        return VungleAdapterFactory().a(f())
    }

    override fun c(): Nothing? {
        return null
    }
}
