/*
 * Forwards an AdError2 to the owner's listener: type 0 calls v and any other value calls g;
 * nothing happens while listener is null.
 */
package io.bidmachine.rendering.ad.fullscreen

import io.bidmachine.rendering.internal.AdShowListener2
import io.bidmachine.util.AdError2

class FullScreenErrorTask(
    val owner: FullScreenAd,
    val error: AdError2,
    val type: Int
) : AdShowListener2 {

    override fun notifyListener() {
        when (type) {
            0 -> owner.listener?.v(owner, error)
            else -> owner.listener?.g(owner, error)
        }
    }
}
