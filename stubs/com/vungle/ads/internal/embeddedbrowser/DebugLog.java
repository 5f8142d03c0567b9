// Stand-in for com.vungle.ads.internal.embeddedbrowser.DebugLog, the Vungle SDK's click source; no member is used.
package com.vungle.ads.internal.embeddedbrowser;

public class DebugLog {
}
