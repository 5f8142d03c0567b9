// Stand-in for w1.g, an obfuscated datatransport internal: the work initializer, holding its parts.
package w1;

import java.util.concurrent.Executor;

public final class g {
    public final Executor a;
    public final x1.d b;
    public final w1.c_2 c;
    public final y1.c_2 d;

    public g(Executor executor, x1.d store, w1.c_2 scheduler, y1.c_2 guard) {
        this.a = executor;
        this.b = store;
        this.c = scheduler;
        this.d = guard;
    }
}
