/*
 * Holds two lazily resolved values, each built from a ServiceFactory with its own integer
 * argument.
 */
package com.moloco.sdk.service_locator;

import com.google.android.gms.internal.measurement.Q7;
import com.moloco.sdk.internal.ortb.model.ServiceFactory;

import kotlin.Lazy;

public abstract class SecondaryServiceLocator {
    public static final Lazy firstLazy = Q7.p(new ServiceFactory(28));
    public static final Lazy secondLazy = Q7.p(new ServiceFactory(29));
}
