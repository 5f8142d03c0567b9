// Stand-in for R0.a_2, an obfuscated merged SDK class: a snapshot-resolve remote call (kind 2), a consent write callback, and a recaptcha retry step; no games or recaptcha service runs behind it.
package R0;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.consent_sdk.G_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class a_2 implements RemoteCall<Api.AnyClient, TaskCompletionSource<Object>>, G_2, Continuation<Object, Task<Object>> {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int e;

    public a_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.a = first;
        this.b = second;
        this.c = third;
        this.d = fourth;
        this.e = kind;
    }

    public a_2(Object first, Object second, Object third, Object fourth) {
        this(first, second, third, fourth, 0);
    }

    @Override
    public void accept(Api.AnyClient client, TaskCompletionSource<Object> source) {
        source.trySetException(new IllegalStateException("no games service here"));
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        return task;
    }
}
