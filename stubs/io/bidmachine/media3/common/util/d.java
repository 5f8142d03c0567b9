// Stand-in for io.bidmachine.media3.common.util.d, an obfuscated SDK internal (a fork of media3): a consumer.
package io.bidmachine.media3.common.util;

public interface d {
    void accept(Object value);
}
