/*
 * Composable body that draws a native ad from NativeAdState through VastComposables.renderAd. Each
 * invocation either skips or does the full draw. The full draw builds a toggle from two drawable
 * resources and wraps the shared NativeAdComposables content. It then hands both to renderAd,
 * along with interactions built from the config, the caller's modifier and the visibility
 * listener.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewVisibilityTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdRenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdInteractions;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdContentComposables;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastComposables;

import config.NativeAdConfig;

import l6.y_2;

public final class NativeAdRenderer implements B6.g {
    public final NativeAdState state;
    public final NativeAdConfig config;
    public final Modifier modifier;
    public final WebViewVisibilityTracker listener;

    public NativeAdRenderer(NativeAdState state, NativeAdConfig config, Modifier modifier,
            WebViewVisibilityTracker listener) {
        this.state = state;
        this.config = config;
        this.modifier = modifier;
        this.listener = listener;
    }

    /**
     * Untyped entry point: unboxes the composer and change flags, delegates to the typed invoke,
     * and returns y_2.a.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        this.invoke((Composer) composer, ((Number) changed).intValue());
        return y_2.a;
    }

    public final void invoke(Composer composer, int changed) {
        // Example: changed 6 has low bits equal to 2, so if composer.c() is true only composer.i()
        // runs; changed 0, 1 or 7 always renders.
        if ((changed & 3) == 2 && composer.c()) {
            composer.i();
        } else {
            B6.h ignored = ComposerKt.a;

            AdRenderState ad = this.state.ad;
            long background = Color.b;
            // The same config object fills all three interaction parameters.
            AdInteractions interactions = new AdInteractions(this.config, this.config, this.config);

            composer.B(-1062465295);
            long iconColor = Color.d;
            // Both painters are loaded by resource id through the composer before the call, with
            // Color.d as the icon color.
            B6.l_2 toggle = VastComposables.toggleButton(0L, 0L, null, 0L, Alignment.Companion.a, null, iconColor,
                    PainterResources_androidKt.a(composer, 2131231503),
                    PainterResources_androidKt.a(composer, 2131231504), null, composer, 1597440, 559);
            composer.J();

            B6.l_2 content = AdContentComposables.wrap(NativeAdComposables.content, composer, 6, 0);
            // The background is Color.b, while the ad state, the caller's modifier and the
            // listener pass through unchanged. The final boolean argument is false.
            VastComposables.renderAd(ad, this.modifier, background, toggle, null, null, null, null, interactions,
                    null, null, content, this.listener, false, composer, 818110848, 0, 9280);
        }
    }
}
