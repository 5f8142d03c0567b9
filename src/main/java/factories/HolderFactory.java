package factories;

import suppliers.ValueSupplier;

/** Supplies what its holder holds, asking the holder on each request. */
public final class HolderFactory implements ValueSupplier {
    public final ValueSupplier holder;
    public final int kind;

    public HolderFactory(ValueSupplier holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object a() {
        return holder.a();
    }
}
