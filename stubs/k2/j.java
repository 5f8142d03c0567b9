// Stand-in for k2.j, an obfuscated Firebase Auth internal: the call that a recaptcha fallback retries; it passes the task on.
package k2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class j implements Continuation<Object, Task<Object>> {
    @Override
    public Task<Object> then(Task<Object> task) {
        return task;
    }
}
