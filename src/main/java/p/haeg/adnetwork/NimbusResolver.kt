/*
 * Fetches the Nimbus bid response stored for a mediated ad unit and locates the Nimbus ad view
 * inside a network view. getResponseFromParams and getResponseFromMediator unwrap their inputs and
 * funnel into getResponse, each returning null as soon as an input is missing.
 */
package p.haeg.adnetwork

import android.view.View
import com.adsbynimbus.request.NimbusResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

object NimbusResolver {

    fun findNimbusView(adNetworkView: View?): View? {
        return ViewUtils.findView(
            adNetworkView,
            arrayOf("com.adsbynimbus.render.NimbusAdView")
        )
    }

    fun getResponseFromMediator(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): NimbusResponse? {
        val foundResponse = mediatorExtraData?.let {
            getResponse(inAppBidding, it.adFormat, it.adUnitId)
        }

        return foundResponse
    }

    fun getResponseFromParams(
        adNetworkParams: AdNetworkParams?
    ): NimbusResponse? {
        if (adNetworkParams == null) return null
        val foundResponse = getResponseFromMediator(
            adNetworkParams.inAppBidding,
            adNetworkParams.mediatorExtraData
        )

        return foundResponse
    }

    fun getResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): NimbusResponse? {
        // The class check comes first, so the NimbusResponse cast below is reached only when that
        // class can be loaded; a stored object of another type yields null through as?.
        if (!ClassAvailability.isClassAvailable("com.adsbynimbus.request.NimbusResponse"))
            return null

        val response = if (inAppBidding != null) {
            inAppBidding.getNimbusObject(adFormat, mediationAdUnitId) as? NimbusResponse
        } else null

        return response
    }
}
