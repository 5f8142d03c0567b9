/*
 * Defers a five-argument call behind NoArgFunction. Kind picks the branch, and the five captured
 * values are cast and passed when invoke runs. Kinds 1 to 4 all call the same overloaded helper
 * and differ only in the error type carried by fourth. Kinds 5 and 6 reach rh0.a overloads.
 */
package app.dispatch2

import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.impl.bh
import com.chartboost.sdk.impl.de
import com.chartboost.sdk.impl.m1_2
import com.chartboost.sdk.impl.q1_2
import com.chartboost.sdk.impl.t7_2
import com.chartboost.sdk.internal.caching.ExpirationReason
import com.inmobi.media.rh0
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import functions.NoArgFunction
import org.xmlpull.v1.XmlPullParser

/**
 * Kind is the sixth constructor parameter, after the five values, so callers must pass it last.
 */
class DeferredCallback(private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?, private val fifth: Any?, private val kind: Int) : NoArgFunction {
    /**
     * Every branch passes the values in stored order, first through fifth, and any kind other than
     * 0 to 6 takes the fallback.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> bh.a(first as m1_2, second as q1_2, third as bh, fourth as de, fifth as t7_2)
        // The static type of fourth (click, cache, expiration or show error) selects which
        // overload runs, and a value of the wrong type throws ClassCastException.
        1 -> com.chartboost.sdk.impl.e.a(
            first as Ad,
            second as AdCallback,
            third as String,
            fourth as ClickError,
            fifth as com.chartboost.sdk.impl.e,
        )
        2 -> com.chartboost.sdk.impl.e.a(
            first as Ad,
            second as AdCallback,
            third as String,
            fourth as CacheError,
            fifth as com.chartboost.sdk.impl.e,
        )
        3 -> com.chartboost.sdk.impl.e.a(
            first as Ad,
            second as AdCallback,
            third as String,
            fourth as ExpirationReason,
            fifth as com.chartboost.sdk.impl.e,
        )
        4 -> com.chartboost.sdk.impl.e.a(
            first as Ad,
            second as AdCallback,
            third as String,
            fourth as ShowError,
            fifth as com.chartboost.sdk.impl.e,
        )
        5 -> rh0.a(first as XmlPullParser, second as rh0, third as ArrayList<Any>, fourth as kotlin.jvm.internal.G_2, fifth as ArrayList<Any>)
        // Differs from kind 5 only in the types of third and fourth, which pick another rh0.a
        // overload.
        6 -> rh0.a(first as XmlPullParser, second as rh0, third as kotlin.jvm.internal.B_2, fourth as kotlin.jvm.internal.B_2, fifth as ArrayList<Any>)
        else -> HandleInvocationsFromAdViewer.v(first as HandleInvocationsFromAdViewer, second as String, third as String, fourth as String, fifth as AdObject)
    }
}
