/*
 * Callback contract: handle one keyed entry's input stream and report a boolean outcome.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamHandler {
    boolean process(int entryKey, InputStream stream) throws IOException;
}
