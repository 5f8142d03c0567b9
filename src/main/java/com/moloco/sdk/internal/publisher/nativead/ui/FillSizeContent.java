package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Passes a fill-size modifier to the wrapped content.
 */
public final class FillSizeContent implements Function2 {
    public final ComposableLambdaImpl content;

    public FillSizeContent(ComposableLambdaImpl content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        this.invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and
        // composer.getSkipping() returns true. Any other value runs it.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // A new modifier is built on each pass that runs.
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1f);
            this.content.invoke(modifier, composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
