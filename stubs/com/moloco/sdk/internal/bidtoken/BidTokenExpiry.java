// Stand-in for the ad SDK's com.moloco.sdk.internal.bidtoken.BidTokenExpiry: a bid token's expiry time in seconds, as BidTokenExpiryParser reads it.
package com.moloco.sdk.internal.bidtoken;

public final class BidTokenExpiry {
    public final long expTimeSec;

    public BidTokenExpiry(long expTimeSec) {
        this.expTimeSec = expTimeSec;
    }
}
