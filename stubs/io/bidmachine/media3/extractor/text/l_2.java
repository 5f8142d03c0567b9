// Stand-in for io.bidmachine.media3.extractor.text.l_2, an obfuscated SDK internal (a fork of media3): the output options of a subtitle parser.
package io.bidmachine.media3.extractor.text;

public class l_2 {
}
