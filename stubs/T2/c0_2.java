// Stand-in for T2.c0_2, an obfuscated Play services internal (measurement): the persisted-settings store over its shared preferences.
package T2;

import android.content.SharedPreferences;

public final class c0_2 {
    public final p0_2 b;
    private final SharedPreferences preferences;

    public c0_2(p0_2 service, SharedPreferences preferences) {
        this.b = service;
        this.preferences = preferences;
    }

    public SharedPreferences N() {
        return preferences;
    }
}
