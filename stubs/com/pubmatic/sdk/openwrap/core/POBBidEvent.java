// Stand-in for the PubMatic OpenWrap SDK's bid event (an ad SDK that no registry serves): only its bid and whether that bid won, as PubmaticWinChecker reads them.
package com.pubmatic.sdk.openwrap.core;

public class POBBidEvent {
    private final Bid bid;

    public POBBidEvent(Bid bid) {
        this.bid = bid;
    }

    public Bid getBid() {
        return bid;
    }

    /** The event's bid: keeps whether it won the auction. */
    public static class Bid {
        private final boolean won;

        public Bid(boolean won) {
            this.won = won;
        }

        public boolean hasWon() {
            return won;
        }
    }
}
