// Stand-in for io.bidmachine.util.network.b_2, an obfuscated SDK internal (network utilities): a request failure.
package io.bidmachine.util.network;

public class b_2 {
    public final String a;

    public b_2(String message) {
        this.a = message;
    }
}
