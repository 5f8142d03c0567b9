// Stand-in for io.bidmachine.rendering.model.EventTaskBucketParams, BidMachine's parameters of one bucket of event tasks; no member is used.
package io.bidmachine.rendering.model;

public class EventTaskBucketParams {
}
