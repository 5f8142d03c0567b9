// Stand-in for L2.w0, an obfuscated Play services internal (Nearby): the connections client: its listeners (f) and its bound service.
package L2;

import java.util.HashSet;
import java.util.Set;

public class w0 {
    public final Set<Object> f = new HashSet<>();
    private final Object service;

    public w0(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
