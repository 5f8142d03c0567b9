/*
 * One class implements many single-method callback interfaces, and each instance pairs a target
 * object with an integer kind. Every callback casts target to the type it needs, and the methods
 * that serve several uses branch on kind. So the caller must create each instance with a target
 * whose type matches the kind and the interface it will be called through. A mismatched pair fails
 * with ClassCastException only when the callback fires, not at construction. The secondary
 * constructors drop their extra arguments and store only a target and a kind.
 */
package com.mbridge.msdk.config.component.base

import A3.B0_2
import A3.Q_2

import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.chartboost.sdk.impl.l_2
import com.chartboost.sdk.impl.ul
import com.chartboost.sdk.view.FullscreenAdActivity
import com.google.android.gms.internal.ads.S0
import com.google.android.gms.internal.ads.mQ
import com.google.android.gms.tasks.OnSuccessListener
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.K_2
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource

import io.bidmachine.media3.common.A_2
import io.bidmachine.media3.common.C_2
import io.bidmachine.media3.common.F_2
import io.bidmachine.media3.common.J_2
import io.bidmachine.media3.common.V_2
import io.bidmachine.media3.common.o_2
import io.bidmachine.media3.common.util.h
import io.bidmachine.media3.common.util.m_2
import io.bidmachine.media3.container.s_2
import io.bidmachine.media3.exoplayer.mediacodec.j
import io.bidmachine.media3.exoplayer.mediacodec.q_2
import io.bidmachine.media3.exoplayer.mediacodec.r_2
import io.bidmachine.media3.exoplayer.p_2
import io.bidmachine.media3.exoplayer.source.t_2
import io.bidmachine.media3.exoplayer.source.y_2
import io.bidmachine.media3.exoplayer.trackselection.k
import io.bidmachine.media3.extractor.text.i
import io.bidmachine.protobuf.rendering.Rendering

import java.io.IOException

/**
 * Only a(), get(), invoke(), onActivityResult() and onApplyWindowInsets() read kind; every other
 * callback uses target alone.
 */
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : com.mbridge.msdk.config.component.base.sub.c_2, com.mbridge.msdk.config.activity.backdispatcher.b_2,
    ActivityResultCallback<Any?>, OnApplyWindowInsetsListener, OnSuccessListener<Any?>, ul.b_2,
    io.bidmachine.utils.lazy.b_2, h, q_2, k, io.bidmachine.media3.extractor.c_2, s_2,
    io.bidmachine.media3.common.util.d {

    /**
     * Keeps only data as the target and fixes kind to 19, the invoke branch that copies field a of
     * that y_2 into collector.w; analytics, info, error and flag are discarded.
     */
    constructor(
        analytics: io.bidmachine.media3.exoplayer.analytics.a_2?,
        info: t_2?,
        data: y_2?,
        error: IOException?,
        flag: Boolean
    ) : this(data, 19)

    /**
     * Discards analytics and stores target and kind unchanged.
     */
    constructor(analytics: io.bidmachine.media3.exoplayer.analytics.a_2?, target: Any?, kind: Int) : this(target, kind)

    override fun accept(o: Any?) {
        val entry = o as io.bidmachine.media3.extractor.text.b_2
        val sink = target as i
        val sample = io.bidmachine.media3.extractor.text.h(
            entry.b,
            com.explorestack.protobuf.adcom.f.k(entry.c, entry.a)
        )
        // Every sample is appended to sink.c before the cutoff test, so a sample that is not
        // passed to d below still stays queued.
        sink.c.add(sample)
        // The sentinel -9223372036854775807 disables the cutoff so every sample reaches d; with a
        // cutoff of 5000, an entry whose b is 4000 is only queued, while one whose b is 5000 is
        // also passed on.
        val cutoff = sink.j
        // Samples that start before the cutoff time are only queued.
        if (cutoff == -9223372036854775807L || entry.b >= cutoff) {
            sink.d(sample)
        }
    }

    /**
     * Kind 1 runs VCCpt.g on the target; any other kind treats the target as l_2 and calls
     * FullscreenAdActivity.a.
     */
    override fun a() {
        when (kind) {
            1 -> VCCpt.g(target as VCCpt)
            else -> FullscreenAdActivity.a(target as l_2)
        }
    }

    /**
     * Builds a message from the enum constant's name: kinds 9, 10 and 11 pick the task-name,
     * view-component and event-name enums, and any other kind assumes a scale type, e.g. kind 11
     * yields "Unsupported EventName - " followed by the name.
     */
    override fun get(): Any {
        return when (kind) {
            9 -> "Unsupported TaskName - " + (target as Rendering.Phase.Event.Task.TaskName).name
            10 -> "Unsupported ViewComponentType - " + (target as Rendering.Phase.ViewComponent.ViewComponentType).name
            11 -> "Unsupported EventName - " + (target as Rendering.Phase.Event.EventName).name
            else -> "Unsupported ScaleType - " + (target as Rendering.Image.ScaleType).name
        }
    }

    /**
     * Returns 1 only when the codec id b matches the format's n or the value from r_2.b, and both
     * c(format, false) and d(format) accept the format; any failed check gives 0.
     */
    override fun getScore(o: Any?): Int {
        val codecInfo = o as j
        val format = target as o_2
        val mimeType = format.n
        val id = codecInfo.b
        return if ((id == mimeType || id == r_2.b(format)) && codecInfo.c(format, false) && codecInfo.d(format)) 1 else 0
    }

    /**
     * Kinds 13 to 17 forward to a J_2 method, and 16 passes field Q of the target's b rather than
     * the target itself; 19 and 20 update the analytics collector, and any other kind stores the
     * target as F_2 in collector.o.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            13 -> (o as J_2).s(target as A_2)
            14 -> (o as J_2).p(target as V_2)
            15 -> (o as J_2).n(target as io.bidmachine.media3.common.text.c_2)
            16 -> (o as J_2).s((target as p_2).b.Q)
            17 -> (o as J_2).l(target as C_2)
            19 -> {
                val collector = (o as io.bidmachine.media3.exoplayer.analytics.b_2) as io.bidmachine.media3.exoplayer.analytics.j
                collector.w = (target as y_2).a
            }
            20 -> {
                val collector = (o as io.bidmachine.media3.exoplayer.analytics.b_2) as io.bidmachine.media3.exoplayer.analytics.j
                val stats = target as mQ
                // These are running totals, so applying stats with h=3 and f=2 twice to y=0 and
                // z=0 leaves y=6 and z=4.
                collector.y += stats.h
                collector.z += stats.f
            }
            else -> ((o as io.bidmachine.media3.exoplayer.analytics.b_2) as io.bidmachine.media3.exoplayer.analytics.j)
                .o = target as F_2
        }
    }

    /**
     * Both branches pass the result code to the activity's store installer; a null installer
     * throws UninitializedPropertyAccessException rather than being skipped.
     */
    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        when (kind) {
            2 -> {
                target as MraidActivity
                val storeInstaller = target.l
                    ?: throw UninitializedPropertyAccessException("lateinit property storeInstallerImpl has not been initialized")
                storeInstaller.a(result.resultCode)
            }
            else -> {
                val vastCompanion = VastActivity.j
                // Logging happens before the cast at the end of this branch, so both lines are
                // written even when the target turns out not to be a VastActivity.
                MolocoLogger.info(
                    "VastActivity",
                    "Activity result received: resultCode=" + result.resultCode
                )
                MolocoLogger.info(
                    "VastActivity",
                    "Activity result received: resultData=" + result.data
                )
                target as VastActivity
                val storeInstaller = target.i
                    ?: throw UninitializedPropertyAccessException("lateinit property storeInstallerImpl has not been initialized")
                storeInstaller.a(result.resultCode)
            }
        }
    }

    override fun b(timeUs: Long, buffer: m_2) {
        // Passes the time and buffer along with field J of the mp4 f target to a_2.d.
        io.bidmachine.media3.extractor.a_2.d(timeUs, buffer, (target as io.bidmachine.media3.extractor.mp4.f).J)
    }

    override fun onSuccess(o: Any?) {
        target as K_2
        // Forwards the target and the success value unchanged to AndroidAppSetIdDataSource.a.
        AndroidAppSetIdDataSource.a(target, o)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val seekMap = target as S0
        // Multiplies before dividing by one million to keep sub-second precision: timeUs 500 with
        // e 44100 gives 22 rather than 0. The result then goes to s_2.j with the bounds 0 and j-1.
        return io.bidmachine.media3.common.util.s_2.j(timeUs * seekMap.e / 1000000L, 0L, seekMap.j - 1L)
    }

    override fun a(item: d, flag: Boolean) {
        a_2.c(target as e, item, flag)
    }

    /**
     * Adds one entry per track position from 0 until group.a, each built from that position's
     * support flags and the target selector; supports must hold at least group.a values or
     * indexing throws, and an empty group returns an empty list without casting the target.
     */
    override fun c(index: Int, group: io.bidmachine.media3.common.Q_2, supports: IntArray): B0_2 {
        val builder = Q_2.t()
        for (position in 0 until group.a) {
            val support = supports[position]
            val selector = target as io.bidmachine.media3.exoplayer.trackselection.i
            builder.a(io.bidmachine.media3.exoplayer.trackselection.f(index, group, position, selector, support))
        }
        return builder.g()
    }

    /**
     * Kinds 3 and 5 select the z_2 and AndroidWebViewContainer handlers, and any other kind treats
     * the target as FullscreenAdActivity; the insets each handler returns are returned as they
     * are.
     */
    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            3 -> z_2.a(target as B6.e, view, compat)
            5 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, compat)
            else -> FullscreenAdActivity.a(target as FullscreenAdActivity, view, compat)
        }
    }
}
