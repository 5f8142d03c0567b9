// Stand-in for io.bidmachine.rendering.internal.meanbackground.a_2, an obfuscated SDK internal (rendering): the mean-background settings.
package io.bidmachine.rendering.internal.meanbackground;

public class a_2 {
}
