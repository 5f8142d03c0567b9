// Stand-in for w1.c_2, an obfuscated datatransport internal: the work scheduler.
package w1;

public interface c_2 {
}
