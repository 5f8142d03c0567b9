// Stand-in for io.bidmachine.util.network.f, an obfuscated SDK internal (network utilities): the request that a result belongs to.
package io.bidmachine.util.network;

public class f {
}
