/*
 * Tracks an ad view by passing it with an empty string to a, swallowing any Exception.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class ViewTracker(adNetworkParams: AdNetworkParams) :
    BaseCachedAdAdapter(adNetworkParams) {

    override fun trackView(adView: WeakReference<Any>) {
        try {
            this.a(adView, "")
        } catch (e: Exception) {
            /* ignored */
        }
    }
}
