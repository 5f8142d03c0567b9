// Stand-in for d2.k, an obfuscated merged comparator; kind 10 orders DASH base URLs by their priority (c).
package d2;

import io.bidmachine.media3.exoplayer.dash.manifest.b_2;
import java.util.Comparator;

public final class k implements Comparator<Object> {
    public final int a;

    public k(int kind) {
        this.a = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((b_2) first).c, ((b_2) second).c);
    }
}
