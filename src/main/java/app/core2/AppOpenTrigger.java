package app.core2;

/** Marker of the Games binder stubs and proxies of this package. */
public interface AppOpenTrigger {
}
