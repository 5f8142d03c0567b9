// Stand-in for y1.c_2, an obfuscated datatransport internal: the synchronization guard.
package y1;

public interface c_2 {
}
