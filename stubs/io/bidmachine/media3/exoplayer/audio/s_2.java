// Stand-in for io.bidmachine.media3.exoplayer.audio.s_2, an obfuscated SDK internal (a fork of media3): a holder whose c is the mean-background settings.
package io.bidmachine.media3.exoplayer.audio;

public final class s_2 {
    public final Object c;

    public s_2(Object value) {
        this.c = value;
    }
}
