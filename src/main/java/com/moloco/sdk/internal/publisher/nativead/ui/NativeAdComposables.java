package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/** Holds the composable content rendered by the native ad renderer. */
public abstract class NativeAdComposables {

    /**
     * Read once, when this class is first initialized. A later change to NativeAdLambdas.content
     * is not picked up.
     */
    public static final ComposableLambdaImpl content = NativeAdLambdas.content;
}
