// Stand-in for x1.d, an obfuscated datatransport internal: the event store.
package x1;

public interface d {
}
