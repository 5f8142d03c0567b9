/*
 * Checks that isSdkClassName accepts SDK and adapter class names and rejects all others.
 */
package com.moloco.sdk.internal.error.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkPackageMatcherTest {

    @Test
    public void matchesSdkAndAdapterPackagesOnly() {
        SdkPackageMatcher matcher = SdkPackageMatcher.INSTANCE;
        assertTrue(matcher.isSdkClassName("com.moloco.sdk.internal.Ads"));
        assertTrue(matcher.isSdkClassName("com.applovin.mediation.adapters.MolocoMediationAdapter"));
        // This package name starts with the same text as the SDK package but is a different
        // package, so the match must respect package boundaries.
        assertFalse(matcher.isSdkClassName("com.moloco.sdkx.Other"));
        assertFalse(matcher.isSdkClassName("com.example.Game"));
    }
}
