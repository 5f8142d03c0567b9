/*
 * Chooses an ad data extractor for a rewarded ad, attaching the mediator ad object when there is
 * one and the plain ad object otherwise, then stores the extractor in params and runs extraction
 * before building the result.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdFactory : AdNetworkFactory {
    override fun create(adNetworkParams: AdNetworkParams): AdInfoHolder {
        val adDataExtractor: AdDataExtractor = if (adNetworkParams.hasMediatorAdObject) {
            MediatorBannerAdapter(adNetworkParams.mediatorExtraData.mediatorSdk).apply {
                // The object is held by a WeakReference, so the extractor does not keep the ad
                // object reachable.
                attach(WeakReference(adNetworkParams.mediatorAdObject))
            }
        } else {
            MediatorRewardedAdapter(adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.REWARDED, ReflectionId.ADMOB_REWARDED_JSON, adNetworkParams.extras).apply {
                attach(WeakReference(adNetworkParams.adObject))
            }
        }
        adNetworkParams.adDataExtractor = adDataExtractor
        adDataExtractor.extract()
        return AdNetworkResultImpl(adNetworkParams)
    }
}
