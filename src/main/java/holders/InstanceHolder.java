package holders;

import suppliers.ValueSupplier;

/** Holds one instance given at construction and supplies it. */
public final class InstanceHolder implements ValueSupplier {
    public final Object instance;
    public final int kind;

    public InstanceHolder(Object instance, int kind) {
        this.instance = instance;
        this.kind = kind;
    }

    @Override
    public Object a() {
        return instance;
    }
}
