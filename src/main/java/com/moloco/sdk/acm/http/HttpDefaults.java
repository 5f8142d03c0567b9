/*
 * Process-wide static HTTP settings: httpClient and endpointUrl stay null until some code assigns
 * them, beside a shared Lazy serializer.
 */
package com.moloco.sdk.acm.http;

import com.google.android.gms.internal.measurement.Q7;
import com.ironsource.Lh;

import J5.LocalStorage;

import l6.Lazy;

public abstract class HttpDefaults {
    public static LocalStorage httpClient;
    public static String endpointUrl;
    public static final Lazy serializer = Q7.p(new Lh(21));
}
