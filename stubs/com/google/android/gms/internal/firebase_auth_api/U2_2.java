// Stand-in for com.google.android.gms.internal.firebase_auth_api.U2_2, an obfuscated SDK internal: the asynchronous codec adapter factory; no codec runs behind it.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.internal.consent_sdk.w_2;
import io.bidmachine.media3.exoplayer.mediacodec.f;
import io.bidmachine.media3.exoplayer.mediacodec.g;

public final class U2_2 implements f {
    public final int kind;
    public final Object callbackThread;
    public final Object queueingThread;

    public U2_2(int kind, Object callbackThread, Object queueingThread) {
        this.kind = kind;
        this.callbackThread = callbackThread;
        this.queueingThread = queueingThread;
    }

    @Override
    public g i(w_2 configuration) {
        return new g() {};
    }
}
