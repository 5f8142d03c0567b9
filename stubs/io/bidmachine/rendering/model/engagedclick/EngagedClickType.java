// Stand-in for io.bidmachine.rendering.model.engagedclick.EngagedClickType, BidMachine's creative kinds for engaged clicks: the two that are named.
package io.bidmachine.rendering.model.engagedclick;

public enum EngagedClickType {
    LIKELY_PLAYABLE,
    INTERACTIVE_HTML
}
