// Stand-in for o7.a_2, an obfuscated SDK internal: turns rendering task parameters into their message list.
package o7;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private a_2() {}

    public static List<Object> i(List<?> tasks) {
        return new ArrayList<>(tasks);
    }
}
