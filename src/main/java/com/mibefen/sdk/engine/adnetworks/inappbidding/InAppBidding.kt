package com.mibefen.sdk.engine.adnetworks.inappbidding

import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The in-app bidding objects (Prebid, Amazon, Nimbus) held for an ad of a format and mediation ad
 * unit.
 */
interface InAppBidding {
    fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String): Any?

    fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String): Any?

    fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String): Any?
}
