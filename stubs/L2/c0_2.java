// Stand-in for L2.c0_2, an obfuscated Play services internal (Nearby): a connection lifecycle listener over a listener holder.
package L2;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class c0_2 {
    public final ListenerHolder<?> a;

    public c0_2(ListenerHolder<?> holder) {
        this.a = holder;
    }
}
