package com.moloco.sdk.internal.bidtoken;

import M6.S;

import T6.d;
import T6.e;

/**
 * Holds one shared dispatcher, fixed when the class first loads.
 */
public abstract class BidTokenConstants {
    public static final d dispatcher;

    static {
        e scheduler = S.a;
        dispatcher = d.e;
    }
}
