// Stand-in for A.a_2, an obfuscated UMP internal: a stored-info write or clear task; it keeps its operation and has no consent store to change here.
package A;

import com.google.android.gms.internal.consent_sdk.G_2;

public final class a_2 implements Runnable {
    public final String a;
    public final Object b;
    public final G_2[] c;
    public final boolean d;
    public final int e;

    public a_2(String action, Object target, G_2[] callbacks, boolean flag, int kind) {
        this.a = action;
        this.b = target;
        this.c = callbacks;
        this.d = flag;
        this.e = kind;
    }

    @Override
    public void run() {
    }
}
