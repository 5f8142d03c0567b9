// Stand-in for io.bidmachine.media3.exoplayer.dash.manifest.b_2, an obfuscated SDK internal (a fork of media3): a DASH base URL: its key (b), priority group (c) and weight (d).
package io.bidmachine.media3.exoplayer.dash.manifest;

public final class b_2 {
    public final String b;
    public final int c;
    public final int d;

    public b_2(String key, int priority, int weight) {
        this.b = key;
        this.c = priority;
        this.d = weight;
    }
}
