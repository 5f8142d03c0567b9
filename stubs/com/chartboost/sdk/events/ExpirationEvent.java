// Stand-in for com.chartboost.sdk.events.ExpirationEvent, the Chartboost SDK's expiry event; no member is used.
package com.chartboost.sdk.events;

public class ExpirationEvent {
}
