// Stand-in for androidx.recyclerview.widget.a_2, renamed Kotlin collection helpers bundled under
// that name: s and t build a mutable map of one or two entries (mutableMapOf).
package androidx.recyclerview.widget;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {
    private a_2() {}

    public static <K, V> Map<K, V> s(K key, V value) {
        Map<K, V> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Map<K, V> t(K key1, V value1, K key2, V value2) {
        Map<K, V> map = s(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
