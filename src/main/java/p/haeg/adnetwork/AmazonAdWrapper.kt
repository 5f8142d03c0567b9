/*
 * Supplies the ad object and a banner adapter for Amazon ads. When MAX mediates, the ad object is
 * a DTBAdResponse found by reflection inside the mediated object, and only when that class is on
 * the classpath. Every other mediator uses the params' own ad object.
 */
package p.haeg.adnetwork

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk

class AmazonAdWrapper(override val adNetworkParams: AdNetworkParams) : AdNetworkAdapter2() {

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getAmazonResponse()
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdapter() = AmazonBannerAdapter2(adNetworkParams)

    fun getAmazonResponse(): DTBAdResponse? {
        return if (ClassAvailability.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) {
            ReflectionUtils.findCachedFieldOfType(
                ReflectionId.UNCACHEABLE,
                DTBAdResponse::class.java,
                adNetworkParams.adObject,
                2
            )
        } else {
            null
        }
    }


    override fun getUnsupportedAd(): Nothing? = null
}
