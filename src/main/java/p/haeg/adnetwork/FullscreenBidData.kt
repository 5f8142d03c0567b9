/*
 * Pulls the winning bid out of a Moloco FullscreenAd and keeps its creative ID and ad markup,
 * marking the ad as VAST video when the markup is XML. findCreativeId runs an extraction on the ad
 * and parses the result as JSON. getSeatBid then fills creativeId and markup from the first bid of
 * the first seat bid, and the markup is either retyped or dropped. getData hands out the kept
 * markup, and release clears this state so findCreativeId can run again, since it does nothing
 * while creativeId is non-blank.
 */
package p.haeg.adnetwork

import com.moloco.sdk.publisher.FullscreenAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class FullscreenBidData(val config: AdNetworkConfigParser?, val dataRefId : ReflectionId) :
    AdDataExtractor<Any>() {
    private var adViewRef: WeakReference<Any?>? = null
    override var creativeId: String = ""
    override var mediaType: CreativeType = CreativeType.HTML
    override val adType: Void? = null
    override var adSource: AdDataType = AdDataType.MRAID

    var bidJson : JSONObject? = null
    var markup: String? = null

    override fun findCreativeId(adView: WeakReference<Any>) {

        // The blank check makes the lookup run once until release resets creativeId. The class
        // check guards the FullscreenAd cast when the Moloco SDK is absent.
        if (creativeId.isBlank() && ClassAvailability.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) {

            adViewRef = WeakReference<Any?>(adView.get() as? FullscreenAd)

            if (adViewRef?.get() != null) {
                config?.dataConfig?.let { adConfigDetails ->
                    AdDataExtractor2
                        .extract(dataRefId, adViewRef?.get()!!, adConfigDetails.key, adConfigDetails.md)
                        ?.result()?.let { json ->
                            JSONObject(json).apply {
                                getSeatBid()
                                this@FullscreenBidData.bidJson = this
                            }
                        }
                }

                // Only VAST / XML markup is kept; anything else is dropped
                markup?.let {
                    // Example: "<?xml version..." or "<vast ..." matches, case-insensitively, and
                    // switches the source to VAST and the media type to VIDEO. "<div>" leaves
                    // source and type at MRAID and HTML.
                    if (it.startsWith("<VAST", true) ||
                        it.startsWith("<?xml", true)
                    ) {
                        adSource = AdDataType.VAST
                        mediaType = CreativeType.VIDEO
                    } else
                        markup = null
                }
            }
        }
    }

    private fun JSONObject.getSeatBid() {
        optJSONArray("seatbid")
            ?.getJSONObject(0)
            ?.getJSONArray("bid")?.getJSONObject(0)
            ?.let {
                // optString gives an empty string for a missing key, so a bid without "crid"
                // leaves creativeId blank and the next findCreativeId call tries again.
                creativeId = it.optString("crid")
                markup = it.optString("adm")
            }
    }



    override fun getData(): String? {
        return markup
    }


    override fun release() {
        adViewRef?.clear()
        adViewRef = null
        bidJson = null
        creativeId = ""
        markup = null
    }

    override fun stop() {}

}
