// Stand-in for com.vungle.ads.internal.embeddedbrowser.ClickBehavior (also named c0_2), the Vungle SDK's resolved click behaviour: the base of its kinds.
package com.vungle.ads.internal.embeddedbrowser;

public abstract class ClickBehavior {
    protected ClickBehavior() {
    }
}
