/*
 * Routes one callback value to one of eighteen handlers, chosen by the type code given at
 * construction, with the single captured target as receiver or first argument. Cases 0 and 14 call
 * an instance method on the target; the rest call static methods and pass the target in. The
 * incoming value is cast per branch to WebView, Set or TextureView.SurfaceTextureListener, or
 * passed uncast in cases 2, 4 and 9. A code must therefore be paired with a matching target and
 * value, or the cast throws.
 */
package app.callbacks;

import android.view.TextureView;
import android.webkit.WebView;

import java.util.Set;

import p.haeg.adnetwork.dd;
import p.haeg.adnetwork.f1;
import p.haeg.adnetwork.fh;
import p.haeg.adnetwork.hw;
import p.haeg.adnetwork.i8;
import p.haeg.adnetwork.j1;
import p.haeg.w.ji$b;
import p.haeg.adnetwork.jt;
import p.haeg.adnetwork.l6_2;
import p.haeg.adnetwork.ld;
import p.haeg.adnetwork.lo;
import p.haeg.adnetwork.od;
import p.haeg.adnetwork.p1_2;
import p.haeg.adnetwork.r5;
import p.haeg.adnetwork.ug;
import p.haeg.adnetwork.um;
import p.haeg.adnetwork.uo;
import p.haeg.adnetwork.xs;
import p.haeg.adnetwork.yc;

public final class CallbackConsumer implements xs {
    public final int type;

    public final Object target;

    /**
     * Arguments come target first, then type, the reverse of the field order.
     */
    public CallbackConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // p.haeg.w.xs
    public final void a(Object value) {
        switch (this.type) {
            case 0:
                ((fh) this.target).a((WebView) value);
                return;
            case 1:
                dd.a((dd) this.target, (WebView) value);
                return;
            case 2:
                f1.g((f1) this.target, value);
                return;
            case 3:
                hw.a((hw) this.target, (WebView) value);
                return;
            case 4:
                i8.b((i8) this.target, value);
                return;
            case 5:
                j1.g((j1) this.target, (TextureView.SurfaceTextureListener) value);
                return;
            case 6:
                ji$b.a((ji$b) this.target, (Set) value);
                return;
            case 7:
                jt.a((jt) this.target, (Set) value);
                return;
            case 8:
                l6_2.a((l6_2) this.target, (WebView) value);
                return;
            case 9:
                ld.e((ld) this.target, value);
                return;
            case 10:
                lo.a((lo) this.target, (Set) value);
                return;
            case 11:
                od.g((od) this.target, (TextureView.SurfaceTextureListener) value);
                return;
            case 12:
                p1_2.a((p1_2) this.target, (WebView) value);
                return;
            case 13:
                r5.a((r5) this.target, (WebView) value);
                return;
            case 14:
                ((ug) this.target).a((WebView) value);
                return;
            case 15:
                // Here the target is cast to the function type B6.e rather than to um, and handed
                // to the static um.a.
                um.a((B6.e) this.target, (WebView) value);
                return;
            case 16:
                uo.a((uo) this.target, (Set) value);
                return;
            // Reached by code 17 and by any code outside 0 to 16.
            default:
                yc.g((yc) this.target, (WebView) value);
                return;
        }
    }
}
