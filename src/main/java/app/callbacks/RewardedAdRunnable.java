/*
 * Holds a de and a RewardedAd so work on that ad can be posted as a Runnable: run passes both to
 * the static de.H when type is 0, and to de.e for any other type.
 */
package app.callbacks;

import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adnetwork.de;

public final class RewardedAdRunnable implements Runnable {
    public final int type;

    public final de target;

    public final RewardedAd rewardedAd;

    public RewardedAdRunnable(de owner, RewardedAd rewardedAd, int type) {
        this.type = type;
        this.target = owner;
        this.rewardedAd = rewardedAd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                de.H(this.target, this.rewardedAd);
                return;
            default:
                de.e(this.target, this.rewardedAd);
                return;
        }
    }
}
