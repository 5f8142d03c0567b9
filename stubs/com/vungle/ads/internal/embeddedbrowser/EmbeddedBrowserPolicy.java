// Stand-in for com.vungle.ads.internal.embeddedbrowser.EmbeddedBrowserPolicy, the Vungle SDK's browser policy; no member is used.
package com.vungle.ads.internal.embeddedbrowser;

public class EmbeddedBrowserPolicy {
}
