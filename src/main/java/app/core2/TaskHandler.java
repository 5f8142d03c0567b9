/*
 * Serves several separate callback roles through three shared fields, whose types depend on the
 * constructor used and the method then called. Its roles include reporting an error code once,
 * choosing a gradient shader, registering a noisy-audio receiver, sending a scope request to the
 * games service, retrying a first sign-in and forwarding outcomes to kx. Each method casts the
 * fields to the types it expects, so calling a method on an instance built for another role fails
 * with ClassCastException.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Shader;
import android.os.DeadObjectException;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.zzb;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.Nh;
import com.google.android.gms.internal.ads.co;
import com.google.android.gms.internal.ads.gx;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.oG;
import com.google.android.gms.internal.ads.ta;
import com.google.android.gms.internal.ads.ws;
import com.google.android.gms.internal.ads.xs;
import com.google.android.gms.internal.ads.xt;
import com.google.android.gms.internal.ads.za;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.auth.AuthScope;
import app.binder.BaseServiceProxy;
import app.concurrent.IndexedRunnable;
import app.games.ActivityTracker;
import app.games.GamesClientImpl;
import app.games.GamesServiceProxy;
import app.games.TaskResultCallback;
import app.render.RenderUtils;
import app.signin.SignInFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class TaskHandler implements Continuation, RemoteCall, oG, io.bidmachine.util.gradient.e
{
    /**
     * Depending on the role, this holds the scope list, an executor, the receiver, a gradient, the
     * zzq call argument, an Nh or a gx.
     */
    public Object payload;
    /**
     * Depending on the role, this holds the client id, a ws, the Context, a gradient, the
     * SignInFlow or a kx.
     */
    public Object context;
    /**
     * One-shot guard in reportError, registration state in updateNoisyReceiver, and elsewhere a
     * flag that is passed through or that decides whether kx.i() runs.
     */
    public boolean finished;

    public synchronized void reportError(int errorCode)
    {
        // After the first report, later calls return without dispatching anything.
        if (finished)
        {
            return;
        }
        finished = true;
        String message = xt.c(errorCode, ((ws) context).a);
        zze error = new zze(errorCode, message, "undefined", null, null);
        dispatchResult(error);
    }

    @Override
    public Shader c(boolean z)
    {
        // The payload gradient is returned only when finished is set, payload is non-null and z is
        // true; every other case returns the context gradient.
        if (finished)
        {
            io.bidmachine.util.gradient.b_2 gradient = (io.bidmachine.util.gradient.b_2) payload;
            if (gradient != null && z)
            {
                return gradient;
            }
        }
        return (io.bidmachine.util.gradient.a_2) context;
    }

    public synchronized void dispatchResult(zze zze)
    {
        ta ta = za.M6;
        boolean z = ((Boolean) zzba.zzc().a(ta)).booleanValue();
        // The first xs argument is 3 when the za.M6 flag reads true and 1 when it reads false.
        xs xs = new xs(true != z ? 1 : 3, zze);
        Nh nh = (Nh) this.payload;
        nh.zzd(xs);
    }

    public void updateNoisyReceiver(boolean isPlaying)
    {
        com.google.android.exoplayer2.a_2 receiver = (com.google.android.exoplayer2.a_2) this.payload;
        Context context = (Context) this.context;
        // Because finished tracks registration, a repeated call with the same isPlaying value
        // changes nothing.
        if (isPlaying && !this.finished)
        {
            context.registerReceiver(receiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
            this.finished = true;
            return;
        }
        if (!isPlaying && this.finished)
        {
            context.unregisterReceiver(receiver);
            this.finished = false;
        }
    }

    /**
     * Sets up the scope-request role used by accept, with str as the client id, list as the
     * AuthScope list and z as the flag written to the parcel.
     */
    public TaskHandler(String str, List list, boolean z)
    {
        this.context = str;
        this.finished = z;
        this.payload = list;
    }

    public TaskHandler(Object obj, Object obj2, boolean z)
    {
        this.context = obj;
        this.payload = obj2;
        this.finished = z;
    }

    @Override
    public void accept(Object o, Object o1) throws DeadObjectException {
        TaskCompletionSource task = (TaskCompletionSource) o1;
        BaseGmsClient client = (GamesClientImpl) o;
        String clientId = (String) context;
        ScopeCollection defaultScopes = AuthScope.DEFAULT_SCOPES;
        List<AuthScope> scopeWrappers = (List<AuthScope>) this.payload;
        Objects.requireNonNull(scopeWrappers, "Input scopes list cannot be null");
        // LinkedHashSet drops duplicate scope URIs but keeps the order in which they first appear;
        // for example, [a, b, a] becomes [a, b].
        LinkedHashSet scopeSet = new LinkedHashSet();
        for (AuthScope scopeWrapper : scopeWrappers) {
            scopeSet.add(scopeWrapper.scopeUri);
        }
        FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
        Object[] scopeArray = scopeSet.toArray();
        int length = scopeArray.length;

        RenderUtils.checkNotNullElements(length, scopeArray);
        ArrayFrozenList scopeList = FrozenList.fromArray(length, scopeArray);

        BaseServiceProxy service = (GamesServiceProxy) client.getService();
        TaskResultCallback callback = new TaskResultCallback(task, 11);
        Parcel in = service.createRequest();
        int parcelVersion = ParcelUtils.version;
        // A Parcel is read back in the order it was written, so the sequence callback binder,
        // client id, flag as 1 or 0, then scope list must not change.
        in.writeStrongBinder(callback);
        in.writeString(clientId);
        in.writeInt(finished ? 1 : 0);
        in.writeStringList(scopeList);
        service.send(27012, in);
    }

    /**
     * Stores the zzb.zzb executor in payload and queues an IndexedRunnable on it right away, so
     * the work starts during construction.
     */
    public TaskHandler(Context appContext) {
        Executor executor = zzb.zzb;
        this.payload = executor;
        executor.execute(new IndexedRunnable(21, this, appContext));
    }

    @Override
    public Object then(Task task) {
        SignInFlow flow = (SignInFlow) this.context;
        // getClass() makes a null flow throw NullPointerException before the task is inspected.
        flow.getClass();
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            // Only an ApiException with status code 20, which the log message ties to a suspended
            // service connection, triggers the retry; any other outcome returns the original task
            // unchanged.
            if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 20) {
                DebugLog.log("GamesAuthenticator", "Service connection suspended during the first sign-in attempt. Trying again.");
                Activity activity = ((ActivityTracker) flow.activityTracker).currentActivity();
                co connectConfig = (co) flow.connectConfig;
                ClientOptions options = (ClientOptions) connectConfig.d;
                GamesConnectApi api;
                // The current activity is preferred as the client context; with no activity, the
                // call falls back to the Application held in the connect config.
                if (activity != null) {
                    Api connectApi = GamesConnectApi.API;
                    GoogleApi.Settings settings = GoogleApi.Settings.DEFAULT_SETTINGS;
                    api = new GamesConnectApi(activity, connectApi, options, settings);
                } else {
                    Api connectApi = GamesConnectApi.API;
                    GoogleApi.Settings settings = GoogleApi.Settings.DEFAULT_SETTINGS;
                    api = new GamesConnectApi((Application) connectConfig.c, connectApi, options, settings);
                }
                // payload supplies the zzq argument, and finished chooses doWrite over
                // doBestEffortWrite.
                return api.runAuthCall((zzq) this.payload, this.finished);
            }
        }
        return task;
    }

    @Override
    public void zza(Throwable th) {
        gx gxVar = (gx) this.payload;
        // Unlike zzb, this failure path does nothing at all unless gx.zzb() returns true.
        if (gxVar.zzb()) {
            gxVar.e(th);
            gxVar.zzd(false);
            kx kxVar = (kx) this.context;
            kxVar.a(gxVar);
            if (this.finished) {
                kxVar.i();
            }
        }
    }

    @Override
    public void zzb(Object obj) {
        gx gxVar = (gx) this.payload;
        gxVar.zzd(true);
        kx kxVar = (kx) this.context;
        kxVar.a(gxVar);
        if (this.finished) {
            kxVar.i();
        }
    }

    /**
     * Mode 7 starts with an empty list in context, an empty map in payload and finished set to
     * false; any other value stores only the zzb.zzb executor and leaves context null.
     */
    public TaskHandler(int i) {
        switch (i) {
            case 7:
                context = new ArrayList<>();
                payload = new HashMap<>();
                finished = false;
                return;
            default:
                payload = zzb.zzb;
                return;
        }
    }

    /**
     * All fields stay null or false until the caller assigns them, since every role method reads
     * them.
     */
    public TaskHandler() {}
}
