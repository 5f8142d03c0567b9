// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.a_2, an obfuscated ad SDK internal: the headers of a ranged media request: Range for the chunk, and If-Range with the ETag when there is one.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import io.ktor.http.HeadersBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1<HeadersBuilder, Unit> {
    private final long start;
    private final Object dispatcher;
    private final int length;
    private final String etag;

    public a_2(long start, Object dispatcher, int length, String etag) {
        this.start = start;
        this.dispatcher = dispatcher;
        this.length = length;
        this.etag = etag;
    }

    @Override
    public Unit invoke(HeadersBuilder headers) {
        headers.append("Range", "bytes=" + start + "-" + (start + length - 1));
        if (!etag.isEmpty()) {
            headers.append("If-Range", etag);
        }
        return Unit.INSTANCE;
    }
}
