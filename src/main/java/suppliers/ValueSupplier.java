package suppliers;

/** Supplies one value on request; the nodes of the service graph and QuaroNoHelper implement it. */
public interface ValueSupplier {
    Object a();
}
