// Stand-in for io.bidmachine.media3.exoplayer.mediacodec.g, an obfuscated media3-fork internal: a media codec adapter.
package io.bidmachine.media3.exoplayer.mediacodec;

public interface g {
}
