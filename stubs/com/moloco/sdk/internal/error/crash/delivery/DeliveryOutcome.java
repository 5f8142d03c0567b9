// Stand-in for the ad SDK's crash-delivery result com.moloco.sdk.internal.error.crash.delivery.DeliveryOutcome: delivered, failed with a reason, or skipped.
package com.moloco.sdk.internal.error.crash.delivery;

public abstract class DeliveryOutcome {
    private DeliveryOutcome() {
    }

    public static final class Delivered extends DeliveryOutcome {
    }

    public static final class Failed extends DeliveryOutcome {
        public final String reason;

        public Failed(String reason) {
            this.reason = reason;
        }
    }

    public static final class Skipped extends DeliveryOutcome {
    }
}
