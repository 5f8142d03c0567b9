/*
 * Builds interstitial ad info through a factory that is held until release, and resolves the
 * mediated ad object by mediator SDK: MAX through request extraction, IronSource and LevelPlay
 * through reflection lookups, and any other SDK unchanged. Each lookup writes its outcome into the
 * shared params, replacing adObject and setting adObjectExtracted, so a miss leaves adObject null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class MediatedZoneAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {
    private var zoneResolver: AdNetworkFactory2? = InterstitialAdapterFactory2()

    init {
        // zoneResolver is declared above this block, so it is already set when initialize() runs.
        initialize()
    }

    override fun params(): AdNetworkParams = adNetworkParams

    override fun createAdInfo(): AdInfoHolder? {
        return zoneResolver?.create(params())
    }

    override fun dataExtractor(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        return when (params().mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> resolveMaxAdObject()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> resolveLevelPlayAdObject()
            else -> params().adObject
        }
    }

    override fun release() {
        // Cleared first, so after release createAdInfo returns null through the safe call.
        zoneResolver = null
        super.release()
    }

    // Picks the lookup the ad object supports: by zone id field or by ad data id.
    private fun resolveLevelPlayAdObject(): Any? {
        return if (AdReflector.isZoneBased(params().adObject)) {
            resolveByZoneId()
        } else {
            resolveByAdDataId()
        }
    }

    private fun resolveMaxAdObject(): Any? {
        // A null extraction also clears adObject, so a later call starts from null rather than
        // from the original object.
        AdMobRequestFactory.extract(params().adObject).apply {
            if (this != null) {
                params().adObjectExtracted = true
                params().adObject = this
            } else {
                params().adObjectExtracted = false
                params().adObject = null
            }
        }
        return params().adObject
    }

    private fun resolveByZoneId(): Any? {
        return ReflectionRunner.runSafely {
            AdReflector.findByField(params().adObject, "zoneId", ::isCorrectAdData).apply {
                if (this != null) {
                    params().adObjectExtracted = true
                    params().adObject = this
                } else {
                    params().adObjectExtracted = false
                    params().adObject = null
                }
            }
            // The block yields null, and the matched object is handed on through params().adObject
            // instead.
            null
        }
    }

    private fun resolveByAdDataId(): Any? {
        return ReflectionRunner.runSafely {
            AdReflector.findByValue(params().adObject, params().mediatorExtraData.primaryAdDataId).apply {
                if (this != null) {
                    params().adObjectExtracted = true
                    params().adObject = this
                } else {
                    params().adObjectExtracted = false
                    params().adObject = null
                }
            }
            null
        }
    }

    /**
     * Accepts the field value when it equals either the primary or the secondary ad data id; a
     * null value matches whenever either id is also null.
     */
    private fun isCorrectAdData(adDataIdentification: String?): Boolean {
        return adDataIdentification == params().mediatorExtraData.primaryAdDataId ||
            adDataIdentification == params().mediatorExtraData.secondaryAdDataId
    }
}
