/*
 * Bundles a full-screen ad's state holder, its AdView2 and the listener that the task classes
 * call. The view is built on the application context, not on the context passed in.
 */
package io.bidmachine.rendering.ad.fullscreen

import android.content.Context

import com.google.android.gms.internal.ads.tR

import io.bidmachine.rendering.ad.view.AdView2
import io.bidmachine.rendering.internal.state.AdStateHolder
import io.bidmachine.rendering.model.AdParams

class FullScreenAd(context: Context, adParams: AdParams) {

    val state = AdStateHolder("FullScreenAd")
    val adView = AdView2(context.applicationContext, adParams)

    var listener: tR? = null

}
