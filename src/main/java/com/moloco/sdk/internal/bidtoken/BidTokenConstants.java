/*
 * Exposes the IO dispatcher as one shared static field, fixed at class load.
 */
package com.moloco.sdk.internal.bidtoken;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class BidTokenConstants {
    public static final CoroutineDispatcher dispatcher;

    static {
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        dispatcher = Dispatchers.getIO();
    }
}
