// Stand-in for io.bidmachine.rendering.model.EventType, BidMachine's creative event kind; no member is used.
package io.bidmachine.rendering.model;

public class EventType {
}
