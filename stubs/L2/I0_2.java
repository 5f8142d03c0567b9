// Stand-in for L2.I0_2, an obfuscated Play services internal (Nearby): the connections client; a marker type.
package L2;

public class I0_2 {
}
