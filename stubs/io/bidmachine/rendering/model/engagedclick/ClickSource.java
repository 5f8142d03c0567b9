// Stand-in for io.bidmachine.rendering.model.engagedclick.ClickSource, BidMachine's source of a click; no member is used.
package io.bidmachine.rendering.model.engagedclick;

public class ClickSource {
}
