package com.chartboost.sdk.callbacks

import com.chartboost.sdk.events.ExpirationEvent

/**
 * Callbacks from a banner ad.
 */
interface BannerCallback : AdCallback {
    /**
     * Called when the ad has expired; uses the default [AdCallback] handling.
     *
     * @param event a [ExpirationEvent] describing the expiration.
     */
    override fun onAdExpired(event: ExpirationEvent) {
        // Keeps the default AdCallback behaviour; implementers may override to react to expiry.
        super.onAdExpired(event)
    }
}
