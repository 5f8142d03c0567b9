/*
 * Calls one listener method with the owner, chosen by type: 0 calls h, 1 calls s, 2 calls
 * onAdLoaded, and other values call onAdExpired; nothing happens when listener is null.
 */
package io.bidmachine.rendering.ad.fullscreen

import io.bidmachine.rendering.internal.AdShowListener2

class FullScreenListenerTask(
    val owner: FullScreenAd,
    val type: Int
) : AdShowListener2 {
    override fun notifyListener() {
        when (type) {
            0 -> owner.listener?.h(owner)
            1 -> owner.listener?.s(owner)
            2 -> owner.listener?.onAdLoaded(owner)
            else -> owner.listener?.onAdExpired(owner)
        }
    }
}
