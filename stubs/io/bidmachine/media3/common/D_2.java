// Stand-in for io.bidmachine.media3.common.D_2, an obfuscated media3-fork internal: MIME-type helpers.
package io.bidmachine.media3.common;

public final class D_2 {
    /** The track type of a MIME type: 1 audio, 2 video, 3 text, 4 image, -1 unknown. */
    public static int i(String mimeType) {
        if (mimeType == null) return -1;
        if (mimeType.startsWith("audio/")) return 1;
        if (mimeType.startsWith("video/")) return 2;
        if (mimeType.startsWith("text/")) return 3;
        if (mimeType.startsWith("image/")) return 4;
        return -1;
    }
}
