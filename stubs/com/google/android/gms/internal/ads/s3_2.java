// Stand-in for com.google.android.gms.internal.ads.s3_2, an obfuscated Play services internal (ads): the state of a bitmap-subtitle cue being built.
package com.google.android.gms.internal.ads;

import io.bidmachine.media3.common.util.m_2;

public final class s3_2 {
    public final int[] a = new int[256];
    public boolean b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public final m_2 i = new m_2();

    public s3_2(int kind) {
    }
}
