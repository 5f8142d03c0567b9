// Stand-in for T2.p0_2, an obfuscated Play services internal (measurement): the measurement service: its flags (e_3) and its logger (g).
package T2;

import android.util.Log;
import java.util.HashSet;
import java.util.Set;

public final class p0_2 {
    public final Flags e_3 = new Flags();
    public final Logger g = new Logger();

    /** Checks that the logger is set up; nothing to set up here. */
    public static void l(Object logger) {
    }

    /** The flags: U tells whether a flag is on; each is off unless set. */
    public static final class Flags {
        private final Set<String> on = new HashSet<>();

        public void set(B_2 flag, boolean value) {
            if (value) {
                on.add(flag.a);
            } else {
                on.remove(flag.a);
            }
        }

        public boolean U(String packageName, B_2 flag) {
            return on.contains(flag.a);
        }
    }

    /** The logger; g is its warning channel, to the Android log. */
    public static final class Logger {
        public final Channel g = new Channel();
    }

    public static final class Channel {
        public void b(String message) {
            Log.w("Measurement", message);
        }

        public void c(Object value, String message) {
            Log.w("Measurement", message + ": " + value);
        }
    }
}
