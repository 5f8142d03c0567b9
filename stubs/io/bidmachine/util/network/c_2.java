// Stand-in for io.bidmachine.util.network.c_2, an obfuscated SDK internal (network utilities): a request callback.
package io.bidmachine.util.network;

public interface c_2 {
    void onSuccess(Object result);

    void h(b_2 failure);
}
