// Stand-in for io.bidmachine.media3.common.util.m_2, an obfuscated SDK internal (a fork of media3): a byte array read from a position up to a limit.
package io.bidmachine.media3.common.util;

public final class m_2 {
    public byte[] a = new byte[0];
    public int b;
    public int c;

    /** Bytes left between the position and the limit. */
    public int a() {
        return c - b;
    }

    /** Makes room for limit bytes and rewinds; a larger array is allocated only when the current one is too small. */
    public void C(int limit) {
        if (a.length < limit) {
            a = new byte[limit];
        }
        D(a, limit);
    }

    public void D(byte[] data, int limit) {
        a = data;
        c = limit;
        b = 0;
    }

    public void F(int position) {
        b = position;
    }

    public void G(int count) {
        b += count;
    }

    public void e(byte[] target, int offset, int length) {
        System.arraycopy(a, b, target, offset, length);
        b += length;
    }

    public int t() {
        return a[b++] & 0xff;
    }

    public int z() {
        return (t() << 8) | t();
    }

    public int w() {
        return (t() << 16) | (t() << 8) | t();
    }
}
