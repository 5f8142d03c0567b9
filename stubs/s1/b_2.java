// Stand-in for s1.b_2, an obfuscated datatransport internal: a factory node of its object graph.
package s1;

public interface b_2 {
    Object get();
}
