/*
 * Immutable pair of available and total storage in bytes, with equality, hashing and a readable
 * string form based on both values.
 */
package com.moloco.sdk.internal.utils;

import app.lambdas.q_2;

public final class StorageInfo {
    public final long availableBytes;
    public final long totalBytes;
    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }
    public final String toString() {
        return q_2.q(new StringBuilder("StorageInfo(availableBytes=").append(this.availableBytes).append(", totalBytes="), this.totalBytes, ')');
    }
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageInfo)) {
            return false;
        }
        StorageInfo storageInfo = (StorageInfo) obj;
        return this.availableBytes == storageInfo.availableBytes && this.totalBytes == storageInfo.totalBytes;
    }
    public final int hashCode() {
        // Mixes both fields in order as availableHash * 31 + totalHash; for example, available 1
        // and total 2 give 1 * 31 + 2 = 33.
        return Long.hashCode(this.totalBytes) + (Long.hashCode(this.availableBytes) * 31);
    }
}
