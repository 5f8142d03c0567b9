package wiring;

import suppliers.ValueSupplier;

/** A graph node built from five others; it supplies itself, holding its parts. */
public final class CompositeFactory implements ValueSupplier {
    public final Object[] parts;
    public final int kind;

    public CompositeFactory(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.parts = new Object[] {a, b, c, d, e};
        this.kind = kind;
    }

    @Override
    public Object a() {
        return this;
    }
}
