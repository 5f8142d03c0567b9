// Stand-in for com.explorestack.protobuf.adcom.e, an obfuscated SDK internal: the synchronous codec adapter factory; no codec runs behind it.
package com.explorestack.protobuf.adcom;

import com.google.android.gms.internal.consent_sdk.w_2;
import io.bidmachine.media3.exoplayer.mediacodec.f;
import io.bidmachine.media3.exoplayer.mediacodec.g;

public final class e implements f {
    @Override
    public g i(w_2 configuration) {
        return new g() {};
    }
}
