package com.vungle.ads.internal.embeddedbrowser;

/**
 * Stateless click behavior; d0 returns the shared instance a whenever no config list is given.
 */
public final class b0 extends ClickBehavior {

    // Shared instance used when the original click behavior applies.
    public static final b0 a = new b0();

    public b0() {
        super();
    }
}
