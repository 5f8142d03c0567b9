/*
 * Holds one shared static Lazy named codec and nothing else.
 */
package com.moloco.sdk.acm.http;

import com.google.android.gms.internal.measurement.Q7;
import com.ironsource.Lh;

import l6.Lazy;

public abstract class HttpConstants {
    public static final Lazy codec = Q7.p(new Lh(22));
}
