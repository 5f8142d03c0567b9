package graph;

import suppliers.ValueSupplier;

/** The graph's base node: it has no inputs and supplies nothing. */
public final class DefaultFactory implements ValueSupplier {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    private DefaultFactory() {}

    @Override
    public Object a() {
        return null;
    }
}
