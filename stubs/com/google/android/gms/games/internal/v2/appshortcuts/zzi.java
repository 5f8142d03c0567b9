// Stand-in for com.google.android.gms.games.internal.v2.appshortcuts.zzi, an obfuscated Play Games internal: one app shortcut (id, extras, pinned, enabled).
package com.google.android.gms.games.internal.v2.appshortcuts;

import android.os.PersistableBundle;

public final class zzi {
    public final String b;
    public final PersistableBundle c;
    public final boolean d;
    public final boolean e;

    public zzi(String id, PersistableBundle extras, boolean pinned, boolean enabled) {
        this.b = id;
        this.c = extras;
        this.d = pinned;
        this.e = enabled;
    }
}
