/*
 * Chooses between two Yandex rewarded classes by running an extractor on the ad first. The
 * extractor is built from the registry's Yandex rewarded config, which is null if absent or of
 * another type. It is stored in the params, and its isJsonFormat flag, read after extraction,
 * picks which class is built.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdNetworkFactory: AdNetworkFactory {
    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdInfoHolder {
        val yandexRewardedConfig = (AdConfigRegistry.getInstance().getConfig(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexRewardedConfig)
        val yandexExtractor = YandexRewardedExtractor(yandexRewardedConfig)
        yandexExtractor.extract(WeakReference(adNetworkParams.getAd()))
        // Stored before either class is constructed, so the params already carry the extractor
        // when that class receives them.
        adNetworkParams.setExtractor(yandexExtractor)
        return if (yandexExtractor.isJsonFormat) {
            YandexRewardedAdNetwork(adNetworkParams)
        } else {
            YandexRewardedAdapter2(adNetworkParams)
        }
    }
}
