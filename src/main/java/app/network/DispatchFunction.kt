/*
 * Packs several unrelated three-argument callbacks into one class, so one type can be passed
 * wherever a (Any?, Any?, Any?) -> Any? is expected. Each invoke casts the untyped arguments to
 * the types its branch needs and returns that branch's result. Kind 0 yields a Boolean; the other
 * kinds return whatever their callee returns.
 */
package app.network

import android.content.Context
import com.chartboost.sdk.impl.dj
import com.chartboost.sdk.impl.g1
import com.chartboost.sdk.impl.s1_2
import com.chartboost.sdk.impl.yk
import com.unity3d.mediation.LevelPlay

/** Several three-argument callbacks sharing one class; [kind] selects the one that runs. */
class DispatchFunction(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {

    /**
     * Arguments of the wrong type fail with ClassCastException. Branches using nullable casts
     * accept null, while non-null casts throw on null.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        when (kind) {
            0 -> {
                first as RetryConditionScope
                second as S5.b_2
                val response = third as K5.h
                // Retry only on server errors (5xx)
                val status = response.d().b
                // The lower bound is inclusive and the upper is exclusive: 500 and 599 retry,
                // while 499 and 600 do not.
                500 <= status && status < 600
            }
            1 -> s1_2.a(first as g1?, second as yk.b_2?, third as dj?)
            2 -> com.ironsource.mediationsdk.s_2.b(first as LevelPlay.AdFormat?, second as Int?, third as String?)
            3 -> {
                val context = first as Context
                val isPlayerPlaying = second as P6.m_2
                val mute = third as P6.m_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.o_2(
                    context, isPlayerPlaying, mute, -1, 2131231503, 2131231504,
                    gravity = 8388659
                )
            }
            // Both content descriptions are looked up on every call, using the given context's
            // resources.
            4 -> {
                val context = first as Context
                val isPlaying = second as P6.m_2
                val progress = third as P6.m_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.r_2(
                    context, isPlaying, progress, -1,
                    playIconResId = 2131231502,
                    pauseIconResId = 2131231501,
                    playContentDescription = context.getString(2131952066),
                    pauseContentDescription = context.getString(2131952067)
                )
            }
            else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m_2.a(
                first as String?, second as String?, third as String?
            )
        }
}
