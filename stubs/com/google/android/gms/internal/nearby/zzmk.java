// Stand-in for com.google.android.gms.internal.nearby.zzmk, an obfuscated Play services internal (Nearby): the parameters of a connection request.
package com.google.android.gms.internal.nearby;

import com.google.android.gms.nearby.connection.ConnectionOptions;

public final class zzmk {
    public Object b;
    public String e;
    public String f;
    public Object h;
    public byte[] i;
    public ConnectionOptions j;
}
