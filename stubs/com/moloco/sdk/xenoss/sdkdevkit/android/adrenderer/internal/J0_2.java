// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2, an obfuscated ad SDK interface that the link helper marks itself with.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public interface J0_2 {
}
