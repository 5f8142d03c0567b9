// Stand-in for io.bidmachine.media3.exoplayer.mediacodec.f, an obfuscated media3-fork internal: a codec adapter factory.
package io.bidmachine.media3.exoplayer.mediacodec;

import com.google.android.gms.internal.consent_sdk.w_2;

import java.io.IOException;

public interface f {
    g i(w_2 configuration) throws IOException;
}
