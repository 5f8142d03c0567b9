// Stand-in for com.google.android.gms.internal.ads.tR, an obfuscated Play services internal (ads): a callback pairing a request owner with its auth callback.
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.firebase_auth_api.E_2;

public final class tR {
    public final Object a;
    public final E_2 b;

    public tR(Object owner, E_2 callback) {
        this.a = owner;
        this.b = callback;
    }
}
