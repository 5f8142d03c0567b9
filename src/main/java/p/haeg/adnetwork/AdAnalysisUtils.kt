/*
 * Builds analysis parameters from separate ad fields and turns them back into incident info.
 * createAnalysisParameters passes its arguments by position to AdAnalysisParameters, and
 * toIncidentInfo copies out the ad object, format, network, unit id and creative id.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

fun AdAnalysisParameters.toIncidentInfo(): AdIncidentInfo {
    return AdIncidentInfo().apply {
        this.view = adObject
        this.adFormat = this@toIncidentInfo.adFormat
        this.adNetwork = adNetworkSdk
        this.unitId = mediationUnitId
        this.creativeId = adNetworkCid
    }
}

fun createAnalysisParameters(
    adFormat: AdFormat,
    adObject: Any,
    adContent: String?,
    mediationUnitId: String?,
    adNetworkUnitId: String?,
    mediationCid: String?,
    adNetworkCid: String?,
    extraData: Map<String, Any>?,
    adNetworkSdk: AdSdk
): AdAnalysisParameters {
    // The argument order must match the AdAnalysisParameters constructor; only the mediation unit
    // id is made non-null, with null becoming an empty string.
    return AdAnalysisParameters(
        adObject,
        adFormat,
        adNetworkSdk,
        mediationUnitId.orEmpty(),
        adNetworkUnitId,
        adContent,
        mediationCid,
        adNetworkCid,
        extraData
    )
}
