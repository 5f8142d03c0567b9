// Stand-in for com.vungle.ads.VungleError, the Vungle SDK's error: keeps its reason and message.
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk;

public class VungleError extends Exception {
    public final Sdk.SDKError.Reason reason;

    public VungleError(Sdk.SDKError.Reason reason, String message, Object extra) {
        super(message);
        this.reason = reason;
    }
}
