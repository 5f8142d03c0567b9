// Stand-in for io.bidmachine.media3.extractor.text.b_2, an obfuscated SDK internal (a fork of media3): cues with their start time and duration.
package io.bidmachine.media3.extractor.text;

import java.util.List;

public final class b_2 {
    public final List<?> a;
    public final long b;
    public final long c;

    public b_2(List<?> cues, long startTimeUs, long durationUs) {
        this.a = cues;
        this.b = startTimeUs;
        this.c = durationUs;
    }
}
