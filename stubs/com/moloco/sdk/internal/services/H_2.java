// Stand-in for com.moloco.sdk.internal.services.H_2, an obfuscated ad SDK internal: the connectivity service; a marker type.
package com.moloco.sdk.internal.services;

public interface H_2 {
}
