/*
 * An empty final class with no members, state or behaviour.
 */
package com.moloco.sdk.acm;

public final class AcmEmptyHolder {
}
