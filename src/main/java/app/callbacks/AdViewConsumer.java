/*
 * Routes one callback value to one of twelve static handlers, chosen by the type code fixed at
 * construction. The target and extra captured in the constructor are cast on each call to the
 * classes the chosen branch expects. If a code is paired with the wrong objects, a
 * ClassCastException is thrown only when a runs. Branches 0, 5, 6, 8 and the default cast the
 * incoming value to WebView; the others pass it on as a plain Object.
 */
package app.callbacks;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adnetwork.cq;
import p.haeg.w.cq$a;
import p.haeg.adnetwork.de;
import p.haeg.w.ei$a;
import p.haeg.w.fi$a;
import p.haeg.w.ii$a;
import p.haeg.adnetwork.jt;
import p.haeg.adnetwork.kf;
import p.haeg.w.l1_2$a;
import p.haeg.adnetwork.nd;
import p.haeg.w.r1_2$a;
import p.haeg.adnetwork.rd;
import p.haeg.adnetwork.t6_2;
import p.haeg.adnetwork.xs;

public final class AdViewConsumer implements xs {
    /**
     * Branch selector for a: codes 0 to 10 have their own case, and every other value reaches the
     * default.
     */
    public final int type;

    public final Object target;

    /**
     * Second argument for the handler, cast per branch to config details, a RewardedAd, MaxAd,
     * InterstitialAd or AdManagerInterstitialAd, or passed uncast.
     */
    public final Object extra;

    public AdViewConsumer(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override // p.haeg.w.xs
    public final void a(Object value) {
        switch (this.type) {
            case 0:
                cq$a.a((cq) this.target, (RefGenericConfigAdNetworksDetails) this.extra, (WebView) value);
                return;
            case 1:
                de.I((de) this.target, (RewardedAd) this.extra, value);
                return;
            case 2:
                ei$a.a((ei$a) this.target, (MaxAd) this.extra, value);
                return;
            case 3:
                fi$a.d((fi$a) this.target, (MaxAd) this.extra, value);
                return;
            case 4:
                ii$a.b((ii$a) this.target, (MaxAd) this.extra, value);
                return;
            case 5:
                jt.g((jt) this.target, this.extra, (WebView) value);
                return;
            case 6:
                kf.g((kf) this.target, this.extra, (WebView) value);
                return;
            case 7:
                l1_2$a.c((l1_2$a) this.target, (InterstitialAd) this.extra, value);
                return;
            case 8:
                nd.g((nd) this.target, this.extra, (WebView) value);
                return;
            case 9:
                r1_2$a.a((r1_2$a) this.target, (RewardedAd) this.extra, value);
                return;
            case 10:
                rd.e((rd) this.target, (AdManagerInterstitialAd) this.extra, value);
                return;
            // Code 11 and any unlisted code land here.
            default:
                t6_2.a((t6_2) this.target, this.extra, (WebView) value);
                return;
        }
    }
}
