// Stand-in for the ad SDK's serialization companion com.moloco.sdk.internal.error.crash.model.DeviceContextCompanion; DeviceContext only creates it, and nothing calls it.
package com.moloco.sdk.internal.error.crash.model;

public final class DeviceContextCompanion {
}
