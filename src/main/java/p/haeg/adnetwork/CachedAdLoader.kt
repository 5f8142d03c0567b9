/*
 * Reads a header-bidding cache id from the ad object once at construction and later loads the
 * cached ad under that id; exceptions in either step are logged or dropped rather than thrown to
 * the caller.
 */
package p.haeg.adnetwork

import android.util.ArrayMap
import java.lang.ref.WeakReference

class CachedAdLoader(
    adNetworkParams: AdNetworkParams,
    private val adUUIDReflectionId: ReflectionId
) : BaseCachedAdAdapter(adNetworkParams) {

    private var cacheId: String? = null

    init {
        try {
            fetchCacheId()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun loadAd(adNetworkView: WeakReference<Any?>) {
        try {
            loadCachedAd(adNetworkView, cacheId ?: "")
        } catch (e: Exception) {
            // loading errors are ignored
        }
    }

    private fun fetchCacheId() {
        // The id is kept only when the extracted value is an ArrayMap holding a String under
        // "hb_cache_id"; any other shape, or a null ad object, leaves it null.
        cacheId =
            (adNetworkParams.adObject
                ?.let {
                    AdDataExtractor2.extractAdMap(
                        adUUIDReflectionId,
                        it,
                        "hb_cache_id",
                        playerState?.adUuid?.md
                    )?.value
                } as? ArrayMap<*, *>)
                ?.get("hb_cache_id") as? String
    }
}
