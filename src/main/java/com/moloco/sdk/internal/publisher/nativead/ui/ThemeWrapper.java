/*
 * Composable wrapper that picks one of two ways to draw a stored content lambda, based on mode.
 * The themed path builds a keyed composable lambda around FillSizeContent, which applies a
 * full-size modifier. It passes that lambda as the content slot of MaterialTheme, with null for
 * the first three arguments.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 renders the content inside a material theme, filling the available size;
 * any other mode renders the content directly.
 */
public final class ThemeWrapper implements Function2 {
    public final int mode;
    public final ComposableLambdaImpl content;

    /**
     * The argument order is content then mode, the reverse of the field order.
     */
    public ThemeWrapper(ComposableLambdaImpl content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        this.invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Both branches share the same skip rule: low two bits of changed equal to 2, with
        // composer.getSkipping() true.
        switch (mode) {
            case 0:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The lambda is created with the current composer and a fixed key, so Compose
                    // tracks it as the same lambda across recompositions.
                    MaterialThemeKt.MaterialTheme(
                            null,
                            null,
                            null,
                            (Function2) ComposableLambdaKt.composableLambda(
                                    composer,
                                    -964093233,
                                    true,
                                    new FillSizeContent(this.content)
                            ),
                            composer,
                            3072,
                            7
                    );
                }
                break;
            // Any mode other than 0, including negative values, lands here.
            default:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The content gets a changed value of 0 rather than the caller's flags.
                    this.content.invoke(composer, Integer.valueOf(0));
                }
                break;
        }
    }
}
