// Stand-in for io.bidmachine.EngagedClickTrackingObjectImpl, BidMachine's engaged-click tracking object; no member is used.
package io.bidmachine;

public class EngagedClickTrackingObjectImpl {
}
