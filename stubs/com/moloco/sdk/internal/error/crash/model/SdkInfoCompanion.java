// Stand-in for the ad SDK's serialization companion com.moloco.sdk.internal.error.crash.model.SdkInfoCompanion: serializer() gives SdkVersionInfoSerializer, like the companions of the other crash model classes.
package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SdkInfoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return SdkVersionInfoSerializer.INSTANCE;
    }
}
