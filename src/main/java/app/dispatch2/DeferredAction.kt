/*
 * Defers thirteen zero-argument calls behind NoArgFunction. Kind selects the branch, and first,
 * second and third are the captured values, cast to the needed types only when invoke runs. Most
 * branches forward the three values to a static helper, sometimes in a different order. Kind 11
 * instead builds a list of providers from the entries present in first.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import collections.CollectionUtils
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.impl.bh
import com.chartboost.sdk.impl.bl
import com.chartboost.sdk.impl.c1_2
import com.chartboost.sdk.impl.de
import com.chartboost.sdk.impl.dj
import com.chartboost.sdk.impl.kf
import com.chartboost.sdk.impl.ki
import com.chartboost.sdk.impl.m1_2
import com.chartboost.sdk.impl.ni
import com.chartboost.sdk.impl.of
import com.chartboost.sdk.impl.q1_2
import com.chartboost.sdk.impl.wi
import com.google.protobuf.Internal
import com.inmobi.media.l20
import com.inmobi.media.rh0
import com.inmobi.media.s2_2
import com.ironsource.p6
import com.moloco.sdk.S0
import com.moloco.sdk.internal.MolocoLogger
import core.LazyValue
import functions.NoArgFunction
import functions.ShowCallback
import kotlin.jvm.internal.E_2
import org.xmlpull.v1.XmlPullParser

class DeferredAction(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : NoArgFunction {
    /**
     * Fixes kind 5 and stores success as second and callbackId as third. Branch 5 reads them back
     * in that layout and reorders them to dataSource, callbackId, success for kf.a.
     */
    constructor(dataSource: m1_2, callbackId: ki, success: kf) : this(5, dataSource, success, callbackId)

    /**
     * Casts fail with ClassCastException at invoke, not at construction, when kind and the stored
     * values disagree.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 1 reach different bh.a overloads, chosen by the static types of the casted
        // arguments.
        0 -> bh.a(first as bh, second as q1_2, third as ki)
        1 -> bh.a(first as m1_2, second as q1_2, third as de)
        2 -> bl.a(first as of, second as bl, third as wi)
        3 -> c1_2.a(
            first as ShowCallback,
            second as c1_2,
            third as dj,
        )
        4 -> com.chartboost.sdk.impl.e.a(
            first as AdCallback,
            second as Ad,
            third as String,
        )
        5 -> kf.a(
            first as m1_2,
            third as ki,
            second as kf,
        )
        6 -> ni.a(
            first as LazyValue,
            second as ni,
            third as LazyValue,
        )
        7 -> com.inmobi.media.e.a(first as NoArgFunction, second as s2_2, third as l20)
        // Kinds 8 and 9 share the first two values and differ only in the type of third, which
        // selects the rh0.a overload.
        8 -> rh0.a(first as XmlPullParser, second as rh0, third as E_2)
        9 -> rh0.a(first as XmlPullParser, second as rh0, third as ArrayList<Any>)
        10 -> p6.T(
            first as p6,
            second as Activity,
            third as kotlin.jvm.internal.G_2,
        )
        11 -> run {
            val providers = ArrayList<Any>()
            // Each entry is checked on its own, so both, either or neither provider may be added,
            // always in this order.
            if (S0.MAX in (first as Internal.ListAdapter<*, S0>)) {
                MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                // Both providers receive the same context from second and the same value taken
                // from third.
                providers.add(com.moloco.sdk.internal.ilrd.provider.d(second as Context, (third as com.moloco.sdk.internal.ilrd.C_2).a))
            }
            if (S0.LEVEL_PLAY in (first as Internal.ListAdapter<*, S0>)) {
                MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                providers.add(com.moloco.sdk.internal.ilrd.provider.h(second as Context, (third as com.moloco.sdk.internal.ilrd.C_2).a))
            }
            // When neither entry is present, an empty list is passed to CollectionUtils.toList.
            CollectionUtils.toList(providers)
        }
        else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k.b(
            first as Context,
            second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2,
            third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.O_2,
        )
    }
}
