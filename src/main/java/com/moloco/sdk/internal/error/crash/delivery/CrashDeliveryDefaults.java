/*
 * Holds two static factory slots. Each is volatile, so a replacement written on one thread is
 * visible to other threads.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import app.lambdas.MappingLambda;

public abstract class CrashDeliveryDefaults {
    public static volatile B6.e uploadWorkerFactory = new MappingLambda(27);
    public static volatile B6.e reportSenderFactory = new MappingLambda(28);
}
