// Stand-in for io.bidmachine.media3.common.o_2, an obfuscated media3-fork internal: a media format; n is its MIME type.
package io.bidmachine.media3.common;

public class o_2 {
    public String n;
}
