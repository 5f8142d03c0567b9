// Stand-in for L2.G0_2, an obfuscated Play services internal (Nearby): a result listener that completes a task.
package L2;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class G0_2 {
    public final TaskCompletionSource<?> a;

    public G0_2(TaskCompletionSource<?> source) {
        this.a = source;
    }
}
