/*
 * Checks that ReleaseFilesCallback.onResult closes each descriptor in list order, even after one
 * fails to close, and then settles the TaskCompletionSource from the Status. RESULT_SUCCESS gives
 * a successful task with a null result, and RESULT_INTERNAL_ERROR gives an ApiException.
 */
package exposure.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReleaseFilesCallbackTest {

    /** A descriptor that records its closing (and may fail it) instead of closing a real file. */
    private static ParcelFileDescriptor file(List<String> closed, String name, boolean fails) throws Exception {
        // A real temporary file gives the wrapped descriptor something to open; the file is
        // removed when the JVM exits.
        File temp = File.createTempFile("keys", ".bin");
        temp.deleteOnExit();
        // The wrapping constructor takes the opened descriptor, and the override replaces close,
        // so the list records each call.
        return new ParcelFileDescriptor(ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public void close() throws IOException {
                closed.add(name);
                if (fails) {
                    throw new IOException("cannot close " + name);
                }
            }
        };
    }

    @Test
    public void closesEveryFileThenCompletesTheTaskByStatus() throws Exception {
        List<String> closed = new ArrayList<>();
        ArrayList<ParcelFileDescriptor> files = new ArrayList<>();
        files.add(file(closed, "first", true));
        files.add(file(closed, "second", false));
        TaskCompletionSource<Object> success = new TaskCompletionSource<>();
        new ReleaseFilesCallback(files, success).onResult(Status.RESULT_SUCCESS);
        // The first close throws, yet the second close still runs and the task still succeeds.
        assertEquals(List.of("first", "second"), closed);
        assertTrue(success.getTask().isSuccessful());
        assertNull(success.getTask().getResult());

        ArrayList<ParcelFileDescriptor> otherFiles = new ArrayList<>();
        otherFiles.add(file(closed, "third", false));
        TaskCompletionSource<Object> failure = new TaskCompletionSource<>();
        new ReleaseFilesCallback(otherFiles, failure).onResult(Status.RESULT_INTERNAL_ERROR);
        // The shared list already holds two names, so third sits at index 2.
        assertEquals("third", closed.get(2));
        assertTrue(failure.getTask().getException() instanceof ApiException);
    }
}
