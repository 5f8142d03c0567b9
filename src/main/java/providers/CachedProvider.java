/*
 * Wraps a ValueSupplier so that its value is computed once and shared. of avoids wrapping a
 * CachedProvider twice, and a() uses double-checked locking so that concurrent first calls ask the
 * source only once.
 */
package providers;

import javax.inject.Provider;
import suppliers.ValueSupplier;

/** Asks its source once, on the first request, and returns that value from then on. */
public final class CachedProvider implements ValueSupplier, Provider<Object> {
    private final ValueSupplier source;
    private volatile boolean done;
    private Object value;

    private CachedProvider(ValueSupplier source) {
        this.source = source;
    }

    public static ValueSupplier of(ValueSupplier source) {
        return source instanceof CachedProvider ? source : new CachedProvider(source);
    }

    @Override
    public Object a() {
        if (!done) {
            synchronized (this) {
                if (!done) {
                    value = source.a();
                    // done is volatile and set after value, so a thread that sees it true also
                    // sees value. A null result is cached as well.
                    done = true;
                }
            }
        }
        return value;
    }

    @Override
    public Object get() {
        return a();
    }
}
