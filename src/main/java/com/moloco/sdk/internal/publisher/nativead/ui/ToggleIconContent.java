/*
 * Composable three-argument lambda that draws an icon toggle button. checked chooses between two
 * drawable resources, and the stored onClick and description go to ToggleIconButton.show. Before
 * drawing, it folds whether checked changed into the change flags, which decides whether the call
 * can skip.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ToggleIconButton;

import l6.y_2;

public final class ToggleIconContent implements B6.h {
    public final B6.a_2 onClick;
    public final String description;

    public ToggleIconContent(String description, B6.a_2 onClick) {
        this.onClick = onClick;
        this.description = description;
    }

    @Override
    public final Object invoke(Object checked, Object composer, Object changed) {
        this.invoke(((Boolean) checked).booleanValue(), (Composer) composer, ((Number) changed).intValue());
        return y_2.a;
    }

    public final void invoke(boolean checked, Composer composer, int changed) {
        int dirty = changed;
        // Bits 1 and 2 are zero when the caller gave nothing about checked, so the result of
        // composer.n(checked) fills them: 4 when it returns true, 2 otherwise.
        if ((changed & 6) == 0) {
            byte checkedChanged;
            if (composer.n(checked)) {
                checkedChanged = 4;
            } else {
                checkedChanged = 2;
            }

            // Example: changed 16 with n false gives dirty 18, and 18 & 19 equals 18, so
            // composer.c() decides; with n true, dirty is 20, 20 & 19 is 16, and the button is
            // drawn.
            dirty = changed | checkedChanged;
        }

        // Skips the group when nothing changed and recomposition may be skipped.
        if ((dirty & 19) != 18 || !composer.c()) {
            B6.h ignored = ComposerKt.a;

            Painter icon;
            if (checked) {
                icon = PainterResources_androidKt.a(composer, 2131231501);
            } else {
                icon = PainterResources_androidKt.a(composer, 2131231502);
            }

            long tint = Color.d;
            ToggleIconButton.show(
                    icon,
                    this.onClick,
                    null,
                    false,
                    this.description,
                    tint,
                    0L,
                    0L,
                    null,
                    0L,
                    composer,
                    196608,
                    972
            );
        } else {
            composer.i();
        }
    }
}
