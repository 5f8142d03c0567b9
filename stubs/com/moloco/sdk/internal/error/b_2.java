// Stand-in for com.moloco.sdk.internal.error.b_2, an obfuscated ad SDK internal: the error reporting service; a marker type.
package com.moloco.sdk.internal.error;

public interface b_2 {
}
