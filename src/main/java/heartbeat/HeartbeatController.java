/*
 * Holds a lazily built heartbeat store plus the dependency set, background executor, id provider
 * and context that HeartbeatCallable reads. recordHeartbeat checks whether a heartbeat is due and,
 * if so, queues the formatted current date on the store's executor. flushHeartbeats runs
 * HeartbeatCallable in mode 1 on the background executor, but only when dependencies exist and the
 * device user is unlocked.
 */
package heartbeat;

import app.components.ContextProvider;

import app.dispatch2.StringArgInvoker;

import android.content.Context;
import android.os.UserManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatController implements AppOpenTrigger, TaskRequest {

    public final Lazy heartBeatStore;

    public final Set dependencies;

    public final Executor executor;

    public final Provider provider;

    public final Context context;

    public HeartbeatController(
            Context context,
            String persistenceKey,
            Set dependency,
            Provider providerInf,
            Executor backgroundExecutor) {
        // The store is not created here; the Lazy builds it from the context and persistence key
        // on the first get().
        this.heartBeatStore = new Lazy(new ContextProvider(2, context, persistenceKey));
        this.dependencies = dependency;
        this.executor = backgroundExecutor;
        this.provider = providerInf;
        this.context = context;
    }

    /**
     * Returns 3 when a heartbeat was due and a record was queued, and 1 otherwise. Being
     * synchronized on this controller, it takes the controller lock before the store lock, like
     * HeartbeatCallable.
     */
    public final synchronized int recordHeartbeat() {
        long currentTime = System.currentTimeMillis();
        GamesTaskRunner gamesTaskRunner = (GamesTaskRunner) this.heartBeatStore.get();
        boolean shouldLogHeartbeat;
        synchronized (gamesTaskRunner) {
            shouldLogHeartbeat = gamesTaskRunner.isHeartbeatDue(
                    GamesTaskRunner.HEARTBEAT_KEY,
                    currentTime);
        }
        if (shouldLogHeartbeat) {
            synchronized (gamesTaskRunner) {
                String date = GamesTaskRunner.formatDate(System.currentTimeMillis());
                gamesTaskRunner.executor.submit(new StringArgInvoker(gamesTaskRunner, date));
            }
            return 3;
        }
        return 1;
    }

    public final void flushHeartbeats() {
        // Both early exits build an already completed Task that is not kept. The real work runs
        // only with at least one registered dependency and an unlocked user.
        if (this.dependencies.size() <= 0) {
            Tasks.forResult(null);
        } else if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
            Tasks.forResult(null);
        } else {
            HeartbeatCallable heartbeatCallable = new HeartbeatCallable(this, 1);
            Tasks.call(this.executor, heartbeatCallable);
        }
    }
}
