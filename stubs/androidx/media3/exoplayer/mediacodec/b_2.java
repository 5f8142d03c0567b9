// Stand-in for androidx.media3.exoplayer.mediacodec.b_2, an obfuscated media3 internal: names the codec threads of a track type.
package androidx.media3.exoplayer.mediacodec;

public final class b_2 {
    public final int trackType;
    public final int kind;

    public b_2(int trackType, int kind) {
        this.trackType = trackType;
        this.kind = kind;
    }
}
