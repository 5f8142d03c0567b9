// Stand-in for the ad SDK's serialization companion com.moloco.sdk.internal.error.crash.model.DeviceDetailsCompanion; DeviceDetails only creates it, and nothing calls it.
package com.moloco.sdk.internal.error.crash.model;

public final class DeviceDetailsCompanion {
}
