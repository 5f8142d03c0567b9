/*
 * Supplies the stored Prebid object for every format and mediation ad unit id, and null for the
 * Amazon and Nimbus lookups.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class PrebidInAppBidding(private val prebidData: Any?) : InAppBidding {
    override fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String): Any? = prebidData
    override fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? = null
    override fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? = null
}
