// Stand-in for io.bidmachine.media3.extractor.text.m_2, an obfuscated SDK internal (a fork of media3): a subtitle parser.
package io.bidmachine.media3.extractor.text;

import io.bidmachine.media3.common.util.d;

public interface m_2 {
    void f(byte[] data, int offset, int length, l_2 outputOptions, d output);

    int getCueReplacementBehavior();
}
