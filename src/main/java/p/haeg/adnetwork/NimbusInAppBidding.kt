/*
 * Holds what a Nimbus in-app bid yields: creative ID, media type, markup and an AdDetails record.
 * loadAdData parses only while the ad type is still UNKNOWN. parseNimbusBid reads the bid from the
 * params and stores its details, then setMarkup files the returned markup under VAST or MRAID. The
 * getters and isVast give parsed values only after that call.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class NimbusInAppBidding(private val adNetworkParams: AdNetworkParams) : AdContext<InAppBidding> {

    private var mraidMarkup: String? = null
    private var vastMarkup: String? = null
    private var bidInfo: AdDetails? = null
    private var creativeId: String = ""
    private var mediaType = CreativeType.UNKNOWN
    private var adType: AdDataType = AdDataType.UNKNOWN

    fun setMarkup(data: String?) {
        try {
            // Null markup leaves adType UNKNOWN, so a later loadAdData parses again. Only an exact
            // lowercase "<?xml" prefix counts as VAST, and then mediaType keeps the value set by
            // parseNimbusBid. MRAID forces it to HTML.
            data?.let { mraid ->
                if (mraid.startsWith("<?xml")) {
                    adType = AdDataType.VAST
                    vastMarkup = mraid
                } else {
                    adType = AdDataType.MRAID
                    mraidMarkup = mraid
                    mediaType = CreativeType.HTML
                }
            }
        } catch (e: Exception) {
        }
    }

    fun parseNimbusBid(): String? {
        NimbusResolver.getResponseFromParams(adNetworkParams)?.let { response ->
            response.bid?.let { nimbusBid ->
                nimbusBid.crid?.let {
                    if (it.contains("<crid>")) {
                        // The kept ID starts at the tag itself: "x<crid>42" becomes "<crid>42".
                        creativeId = it.substring(it.indexOf("<crid>"), it.length)
                    } else {
                        creativeId = it
                    }
                }
                mediaType = if (nimbusBid.type == "video") CreativeType.VIDEO else CreativeType.NORMAL
                // Example: bid_in_cents 250 is stored as 250.0, together with "usd" and the
                // creative ID just set.
                bidInfo = AdDetails(nimbusBid.network, "nimbus", nimbusBid.bid_in_cents.toDouble(), "usd", creativeId)
                return nimbusBid.markup
            }
        }
        return null
    }

    fun getMediaType(): CreativeType {
        return mediaType
    }

    fun getCreativeId(): String {
        return creativeId
    }

    fun getMraidMarkup(): String? {
        return mraidMarkup
    }

    fun getVastMarkup(): String? {
        return vastMarkup
    }

    override fun adDetails(): AdDetails? {
        return bidInfo
    }

    override fun getData(): Void? {
        return null
    }

    override fun loadAdData(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        if (adType == AdDataType.UNKNOWN) setMarkup(parseNimbusBid())
    }

    fun isVast() = adType == AdDataType.VAST

}
