// Stand-in for com.chartboost.sdk.callbacks.AdCallback, the Chartboost SDK's ad callback: expiry does nothing by default.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.ExpirationEvent;

public interface AdCallback {
    default void onAdExpired(ExpirationEvent event) {
    }
}
