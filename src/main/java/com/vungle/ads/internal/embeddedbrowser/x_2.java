/*
 * Compiles one pattern at class load for http or https URLs on three store hosts, and a() returns
 * that shared instance.
 */
package com.vungle.ads.internal.embeddedbrowser;

public abstract class x_2 {

    // Matches Google Play store URLs.
    public static final kotlin.text.Regex a;

    static {
        a = new kotlin.text.Regex("^https?://(?:play\\.google\\.com|market\\.android\\.com|play\\.app\\.goo\\.gl)(?:[/:?#]|$)");
    }

    public static final kotlin.text.Regex a() {
        return a;
    }
}
