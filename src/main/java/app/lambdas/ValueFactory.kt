/*
 * No-argument function that returns a value computed from the captured source, with the
 * computation picked by mode. Most modes cast the source to the type the mode expects, pass it to
 * one static call and return the result. The rest compute inline, and those that work only by side
 * effect return l6.y_2.a. Any mode not listed, above 28 or negative, falls into the final branch.
 */
package app.lambdas

import P6.e0_2
import P6.q0_2
import android.content.Context
import android.os.PowerManager
import android.text.TextUtils
import c7.b_2
import com.google.android.gms.internal.ads.tR
import com.inmobi.media.gn
import com.inmobi.media.p6
import com.inmobi.media.r2_2
import com.inmobi.media.r7_2
import com.inmobi.media.sc0
import com.inmobi.media.sv
import com.inmobi.media.tu
import com.inmobi.media.ue
import com.inmobi.media.wt
import com.inmobi.media.y4_2
import com.ironsource.K2_2
import com.ironsource.Kc
import com.ironsource.Ub
import com.ironsource.ic
import com.moloco.sdk.internal.publisher.T
import com.moloco.sdk.internal.services.w_2
import kotlinx.serialization.descriptors.SerialDescriptor
import m6.C_2

/**
 * No-argument function that produces a value from the captured source, selected by mode.
 */
class ValueFactory(
    val source: Any,
    val mode: Int
) : B6.a_2 {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> p6.e(source as p6)
            1 -> r2_2.a(source as r2_2)
            2 -> r7_2.a(source as r7_2)
            3 -> sc0.a(source as gn)
            4 -> sv.a(source as sv)
            5 -> tu.a(source as tu)
            6 -> ue.a(source as ue)
            7 -> wt.a(source as wt)
            8 -> y4_2.a(source as y4_2)
            9 -> {
                val contextual = source as a7.e
                // Builds a descriptor named kotlinx.serialization.Polymorphic with no element
                // descriptors, handing it a TargetAction built from the same source with mode 9.
                val descriptor = B.p_2.d(
                    "kotlinx.serialization.Polymorphic", c7.c_2.a,
                    arrayOf<SerialDescriptor>(), TargetAction(contextual, 9)
                )
                b_2(descriptor, contextual.a)
            }
            10 -> {
                // Hashing lambda
                val holder = source as c7.g
                // Hashes the holder together with its k field.
                kotlinx.serialization.internal.C0_2.hashCodeImpl(holder, holder.k)
            }
            11 -> K2_2.P(source as K2_2)
            12 -> Kc.c(source as Kc)
            13 -> Ub.a1(source as Ub)
            14 -> ic.M(source as ic)
            15 -> com.ironsource.p6.U(source as com.ironsource.p6)
            // "power" is the value of Context.POWER_SERVICE, so this returns the PowerManager; the
            // cast throws if c is not a Context.
            16 -> ((source as tR).c as Context).getSystemService("power") as PowerManager
            17 -> {
                val obs = source as com.google.firebase.b_2
                val prop = try {
                    // SystemProperties is not in the public SDK, so it is reached by reflection;
                    // its get returns an empty string, not null, for an unset property.
                    Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java)
                        .invoke(null, "debug.moloco.internal_logging") as String
                } catch (e: Exception) {
                    // On any reflection failure the flag falls back to false and the branch
                    // returns at once.
                    obs.c = java.lang.Boolean.parseBoolean("false")
                    return l6.y_2.a
                }
                try {
                    // An empty or null property counts as false; otherwise parseBoolean ignores
                    // case and accepts only "true", so "TRUE" gives true and "1" gives false.
                    obs.c = java.lang.Boolean.parseBoolean(
                        if (TextUtils.isEmpty(prop)) "false" else prop
                    )
                } catch (e: Exception) {
                    obs.c = java.lang.Boolean.parseBoolean(prop)
                }
                l6.y_2.a
            }
            18 -> (source as com.moloco.sdk.internal.g).a.m()
            19 -> {
                val q = source as com.moloco.sdk.internal.ilrd.q_2
                // Returns q.b.a when q.b is non-null and its a is non-null; otherwise falls back
                // to the call on the fixed string.
                q.b?.a ?: androidx.recyclerview.widget.a_2.k("toString(...)")
            }
            20 -> (source as com.moloco.sdk.internal.ortb.model.y_2).d.d
            21 -> {
                val nativeAdResult = (source as C4.q0_2).d_3 as com.moloco.sdk.internal.ortb.model.y_2
                // Yields null when c is null; otherwise c is passed to J_2.
                nativeAdResult.c?.let { com.moloco.sdk.internal.publisher.J_2(it) }
            }
            22 -> {
                val preparedData = source as com.moloco.sdk.internal.publisher.nativead.model.m_2
                // Folds the four fields left to right through b0, so a and b are combined first
                // and d last.
                C_2.b0(C_2.b0(C_2.b0(preparedData.a, preparedData.b), preparedData.c), preparedData.d)
            }
            // True at 600 dp and above, so 600 gives true and 599 gives false; 600 dp is the usual
            // Android tablet threshold.
            23 -> (source as w_2).a.resources.configuration.smallestScreenWidthDp >= 600
            24 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2.c(
                source as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2
            )
            25 -> {
                val adView = source as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r_2
                // Modes 25, 26 and the final branch share this shape and differ in the fields read
                // and in T's last argument, which is 3 here, 4 in mode 26 and 5 in the final
                // branch.
                P6.o_2.y(e0_2(adView.i, adView.g.i, T(3, null, 3)), adView.f, q0_2.a, false)
            }
            26 -> {
                val nativeAd = source as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2
                P6.o_2.y(e0_2(nativeAd.o, nativeAd.m.l(), T(3, null, 4)), nativeAd.f, q0_2.a, false)
            }
            27 -> {
                // Cancels the held job and clears the reference
                val ref = source as kotlin.jvm.internal.G_2
                (ref.b as M6.m0?)?.cancel(null)
                ref.b = null
                l6.y_2.a
            }
            28 -> {
                // Clears the stream's held references
                val videoPlayer = source as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
                videoPlayer.c = null
                videoPlayer.d = null
                videoPlayer.e = null
                l6.y_2.a
            }
            else -> {
                val adView = source as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
                P6.o_2.y(e0_2(adView.i, adView.f.h, T(3, null, 5)), adView.d, q0_2.a, false)
            }
        }
    }
}
