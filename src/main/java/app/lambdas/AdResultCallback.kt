/*
 * Two-argument callback that routes a result pair to the handler picked by mode, casting the five
 * captured values to the types that mode expects. Modes 0 and 1 pass everything to a static call.
 * Any other mode handles an interstitial creation result inline: an error is posted through the
 * captured Handler, and otherwise the ad already held for the same unit id is checked before the
 * new ad is loaded.
 */
package app.lambdas

import android.app.Activity
import android.os.Handler
import com.android.billingclient.api.BillingResult
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.inmobi.media.k40
import com.ironsource.xh
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.internal.b_2
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import java.util.concurrent.atomic.AtomicInteger

/**
 * Two-argument callback whose behaviour is selected by mode: billing query results
 * and Moloco native and interstitial ad creation results.
 */
class AdResultCallback(
    val context: Any,
    val state: Any,
    val listener: Any,
    val params: Any,
    val callback: Any,
    val mode: Int
) : B6.g {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            0 -> k40.a(
                context as kotlin.jvm.internal.B_2, state as AtomicInteger, listener as k40,
                params as B6.e, callback as LinkedHashMap<*, *>,
                p1 as BillingResult?, p2 as List<*>?
            )
            1 -> MolocoMediationAdapter.c(
                context as MolocoMediationAdapter, state as MaxAdFormat,
                listener as MaxAdViewAdapterListener, params as MaxAdapterResponseParameters,
                callback as Activity, p1 as NativeAd?, p2 as MolocoAdError.AdCreateError?
            )
            else -> {
                // A non-null p2 means creation failed; p1 is only read when p2 is null.
                val p1Ad = p1 as InterstitialAd?
                val p2Error = p2 as MolocoAdError.AdCreateError?
                val returnValue: Any? = l6.y_2.a
                val mainHandler = context as Handler
                val adUnitId = listener as String
                val launchCb = callback as MolocoUnityLoadCallback
                if (p2Error != null) {
                    // Creation failed: report the error through the handler
                    mainHandler.post(
                        xh(22, launchCb, adUnitId, p2Error)
                    )
                } else {
                    // With no error the ad must be present; a null p1 makes this cast throw, and
                    // afterwards p1Ad is smart-cast to non-null.
                    p1Ad as InterstitialAd
                    // A loaded ad already held for this unit is reported; a stale one is destroyed before the new ad loads
                    val bridgeState = state as com.moloco.sdk.internal.unity_bridge.internal.e
                    // Looks the unit id up in the bridge state's a.b map; the entry may be missing
                    // or null.
                    val existing = bridgeState.a.b[adUnitId] as InterstitialAd?
                    if (existing != null) {
                        if (existing.isLoaded) {
                            mainHandler.post(
                                com.moloco.sdk.internal.unity_bridge.internal.a_2(
                                    launchCb, adUnitId, 0
                                )
                            )
                            // Returns before loading, so p1Ad is left unloaded and the caller only
                            // hears about the existing ad, with code 0.
                            return returnValue
                        }
                        existing.destroy()
                    }
                    // The load listener captures the state, unit id, new ad, handler and launch
                    // callback.
                    val loadCb = b_2(bridgeState, adUnitId, p1Ad, mainHandler, launchCb)
                    // params supplies the load argument here and may be null.
                    p1Ad.load(params as String?, loadCb)
                }
                // Each path of this mode, the early return included, yields l6.y_2.a.
                returnValue
            }
        }
    }
}
