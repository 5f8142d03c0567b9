/*
 * Builds JSON describing a BidMachine native ad, either directly from the ad object or from data
 * an AdContext already holds.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import org.json.JSONObject

class BidMachineNativeDataExtractor : NativeAdDataExtractor {

    override fun extractTitleAndMedia(ad: Any): JSONObject? {
        return if (ClassAvailability.isClassAvailable("io.bidmachine.nativead.NativeAd") && ad is io.bidmachine.nativead.b_2) {
            JSONObject().apply {
                put("title", ad.d())
                // When e() is false, putting null leaves the description key out of the JSON.
                put(
                    "description",
                    if (ad.e()) {
                        (ad.getLoadedAdObject() as io.bidmachine.nativead.e).q?.c
                    } else {
                        null
                    },
                )
                // A null or empty value falls back to "Install".
                put(
                    "action",
                    if (ad.e()) {
                        (ad.getLoadedAdObject() as io.bidmachine.nativead.e).q?.d
                            .let { if (TextUtils.isEmpty(it)) "Install" else it }
                    } else {
                        null
                    },
                )
                put("has_video", ad.f())

                // The icon and image keys are added only when a remote URL exists.
                ad.b()?.remoteUrl?.let { put("icon", it) }
                ad.c()?.remoteUrl?.let { put("image", it) }
            }
        } else {
            null
        }
    }

    /**
     * nativeAd is ignored here. The result is the context's data, but only when that data is a
     * JSONObject.
     */
    override fun extractFromData(nativeAd: Any, extractor: AdContext<*>?): JSONObject? {
        return extractor?.data as? JSONObject
    }

}
