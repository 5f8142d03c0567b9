/*
 * Abstract client builder that turns a connection request into a GamesClientImpl. When the options
 * object is missing, it substitutes default options built through zzi. When the options' zzn.a
 * flag is true, it registers the client's connection listener with the app-wide ActivityTracker so
 * the listener can be attached to the current activity. Registration happens under the tracker's
 * lock on any thread, while attaching happens only on the main thread.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.gamesclient.ActivityTracker;
import app.gamesclient.ClientDefaults;
import app.gamesclient.ConnectionListener;
import app.gamesclient.GamesClientImpl;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.zzi;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public abstract class GamesClientBuilder extends Api.AbstractClientBuilder {

    public GamesClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        zzi zziVar = (zzi) obj;
        // A null options object is accepted; replacing it here keeps the constructor and the zzn
        // read below from seeing null.
        if (zziVar == null) {
            zziVar = zzi.zza().zzd();
        }
        ClientDefaults clientDefaults = ClientDefaults.INSTANCE;
        GamesClientImpl gamesClientImpl = new GamesClientImpl(context, looper, clientSettings, zziVar, connectionCallbacks, onConnectionFailedListener);
        if (zziVar.zzn.a) {
            AtomicReference atomicReference = ActivityTracker.ACTIVITY_REF;
            // The tracker is looked up for the application context, cast to Application, not for
            // the context passed in.
            ActivityTracker activityTracker = ActivityTracker.getInstance((Application) context.getApplicationContext());
            ConnectionListener connectionListener = gamesClientImpl.connectionListener;
            Objects.requireNonNull(activityTracker);
            Preconditions.checkNotNull(connectionListener);
            // The listeners collection is changed only while holding the tracker's lock.
            synchronized (activityTracker.lock) {
                activityTracker.listeners.add(connectionListener);
            }
            // Off the main thread the listener is attached there later
            if (Looper.myLooper() != Looper.getMainLooper()) {
                TaskExecutors.MAIN_THREAD.execute(new io.bidmachine.iab.vast.g(7, activityTracker, connectionListener));
            } else {
                // On the main thread the current activity, if any, is attached at once; with no
                // current activity the listener stays registered but unattached.
                Activity activityCurrentActivity = activityTracker.currentActivity();
                if (activityCurrentActivity != null) {
                    connectionListener.attach(activityCurrentActivity);
                }
            }
        }
        return gamesClientImpl;
    }

    @Override
    public final int getPriority() {
        // Fixed priority of 1 for every client this builder reports.
        return 1;
    }
}
