// Stand-in for com.google.android.gms.internal.ads.W, an obfuscated Play services internal (ads): an endpoint configuration; a marker type.
package com.google.android.gms.internal.ads;

public class W {
}
