/*
 * Holds a RewardedAd so it can be paired with an OnPaidEventListener through the B6.e function
 * interface: invoke passes both to de.a when type is 0, to r1_2$a.a otherwise, and returns that
 * call's result.
 */
package app.callbacks;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adnetwork.de;
import p.haeg.w.r1_2$a;

public final class PaidEventFunction implements B6.e {
    public final int type;

    public final RewardedAd rewardedAd;

    public PaidEventFunction(RewardedAd rewardedAd, int type) {
        this.type = type;
        this.rewardedAd = rewardedAd;
    }

    @Override // B6.e
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return de.a(this.rewardedAd, (OnPaidEventListener) value);
            default:
                return r1_2$a.a(this.rewardedAd, (OnPaidEventListener) value);
        }
    }
}
