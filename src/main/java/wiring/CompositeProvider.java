package wiring;

import suppliers.ValueSupplier;

/** A graph node built from seven others; it supplies itself, holding its parts. */
public final class CompositeProvider implements ValueSupplier {
    public final Object[] parts;
    public final int kind;

    public CompositeProvider(Object a, Object b, Object c, Object d, Object e, Object f, Object g, int kind) {
        this.parts = new Object[] {a, b, c, d, e, f, g};
        this.kind = kind;
    }

    @Override
    public Object a() {
        return this;
    }
}
