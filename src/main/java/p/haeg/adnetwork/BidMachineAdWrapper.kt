/*
 * Pulls the creative id, markup, media type and rendering kind out of a BidMachine ad for the
 * metadata extractor pipeline. loadAdData reads the video flag and auction id from the auction
 * result. For non-banner formats it then tries reflection-based markup extraction, and falls back
 * to parsing the protobuf rendering configuration when that finds nothing. The markup prefix
 * decides between VAST and MRAID rendering, which isVast exposes. release clears only the markup,
 * so the id and types stay readable.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.BidMachineAd
import io.bidmachine.CreativeFormat
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.s0
import java.lang.ref.WeakReference

class BidMachineAdWrapper(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig,
) : AdMetaDataExtractor<Any>() {

    private var auctionId: String = ""
    private var adMarkup: String? = null
    private var creativeType = CreativeType.HTML
    private var renderingType = AdDataType.MRAID

    override fun loadAdData(adView: WeakReference<Any>) {
        // Extraction runs while the auction id is blank; if the id resolves to empty, later calls
        // extract again and may overwrite the markup.
        if (auctionId.isBlank()) {
            if (ClassAvailability.isClassAvailable("io.bidmachine.BidMachineAd")) {
                (adView.get() as? BidMachineAd<*, *, *, *, *, *>)?.let { bidMachineAd ->

                    detectCreativeType(bidMachineAd)

                    auctionId = (bidMachineAd.auctionResult as s0?)?.e.orEmpty()

                    // Banners skip markup extraction, so adMarkup stays null and rendering stays
                    // MRAID.
                    if (adFormat != AdFormat.BANNER) {
                        try {
                            // markup is the String stored under the configured key. It is null
                            // when the extracted data is missing, is not a map, or holds a
                            // non-String there, and null triggers the protobuf fallback.
                            val markup = AdDataExtractor2.extractData(
                                ReflectionId.UNCACHEABLE,
                                bidMachineAd,
                                config.getDataDetails().getKey(),
                                config.getDataDetails().getMd()
                            )?.getData()?.let { adData ->
                                ((adData as? Map<*, *>)?.get(config.getDataDetails().getKey()) as? String).also {
                                    adMarkup = it
                                }?.also {
                                    // Example: markup beginning "<?xml" switches to VAST; any
                                    // other markup keeps the MRAID default.
                                    if (it.startsWith("<?xml")) {
                                        renderingType = AdDataType.VAST
                                    }
                                }
                            }
                            // No markup found by reflection: fall back to the protobuf rendering config
                            if (markup == null) {
                                parseProtobufRendering(bidMachineAd)
                            }
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the markup is dropped; auctionId stays set, so a later loadAdData call does nothing.
     */
    override fun release() {
        adMarkup = null
    }

    override fun getMediaType(): CreativeType = creativeType
    override fun getCreativeId(): String = auctionId
    override fun getAdNetworkId(): String? = adMarkup
    override val data: Any? = null
    val isVast: Boolean get() = renderingType == AdDataType.VAST

    override fun release2() {}

    private fun parseProtobufRendering(bidMachineAd: Any) {
        try {
            if (ClassAvailability.isClassAvailable("com.explorestack.protobuf.adcom.Ad")
                && ClassAvailability.isClassAvailable("io.bidmachine.protobuf.AdExtension")
            ) {
                val ad =
                    FieldExtractor.getField(ReflectionId.BID_MACHINE_PROTOBUF_AD, Ad::class.java, bidMachineAd, 2)
                val adExt =
                    FieldExtractor.getField(
                        ReflectionId.BID_MACHINE_PROTOBUF_AD_EXTENSION,
                        AdExtension::class.java,
                        ad,
                        1
                    )
                val adExtension = AdExtension.parseFrom(adExt?.toByteArray())
                // Each phase whose first ad component is named "mraid" overwrites adMarkup, so the
                // last matching phase wins.
                adExtension?.renderingConfiguration?.phasesList?.forEach {
                    val viewComponent = it?.adsList?.get(0)
                    if (viewComponent != null && viewComponent.name == "mraid") {
                        adMarkup = viewComponent.source
                    }
                }
                (adMarkup)?.let {
                    renderingType = if (it.startsWith("<?xml"))
                        AdDataType.VAST
                    else
                        AdDataType.MRAID
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * This can only upgrade to VIDEO; any other creative format keeps the HTML default.
     */
    private fun detectCreativeType(bidMachineAd: BidMachineAd<*, *, *, *, *, *>) {
        if (ClassAvailability.isClassAvailable("io.bidmachine.CreativeFormat")) {
            if ((bidMachineAd.auctionResult as s0?)?.i == CreativeFormat.Video) {
                creativeType = CreativeType.VIDEO
            }
        }
    }
}
