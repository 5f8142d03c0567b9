/*
 * Holds one static value, built from MappingLambda(29) when the class loads and shared by every
 * user.
 */
package com.moloco.sdk.internal.error.crash.model;

import io.bidmachine.D0_2;

import app.lambdas.MappingLambda;

public abstract class CrashJson {

    public static final e7.o_2 json = D0_2.a(new MappingLambda(29));
}
