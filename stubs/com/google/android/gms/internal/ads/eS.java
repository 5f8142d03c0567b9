// Stand-in for com.google.android.gms.internal.ads.eS, an obfuscated Play services internal (ads): a consent server response, as fields.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class eS {
    public int a;
    public int b;
    public Object c;
    public Object d;
    public Object e;
    public List<String> f = new ArrayList<>();
    public List<Object> g = new ArrayList<>();
    public Object h;
}
