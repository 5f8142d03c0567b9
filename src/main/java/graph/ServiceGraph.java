package graph;

import factories.HolderFactory;
import holders.InstanceHolder;
import suppliers.ValueSupplier;

/** The nodes of the service graph that QuaroNoHelper.createServiceGraph wires. */
public final class ServiceGraph {
    public ValueSupplier baseProvider;
    public InstanceHolder contextFactory;
    public ValueSupplier contextProvider;
    public HolderFactory directFactory;
    public ValueSupplier cachedProvider;
    public ValueSupplier rootProvider;
}
