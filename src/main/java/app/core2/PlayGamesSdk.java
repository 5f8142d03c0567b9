/*
 * Builds one process-wide PlayGamesSdk on the first initialize call. It gets or creates the shared
 * GamesAuthenticator, fetches the ActivityTracker and creates a QuaroNoHelper, then starts a
 * background thread and registers lifecycle callbacks. Double-checked locking on instanceHolder
 * runs this setup once even with concurrent callers, and later calls only set the initialized
 * flag. getApplication and checkInitialized rely on initialize having run first, and the
 * constructor keeps only the Application.
 */
package app.core2;

import android.app.Application;
import android.content.Context;

import com.quarono.lib.QuaroNoHelper;

import app.task2.DispatchRunnable;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

import app.tracking.ActivityTracker;

/**
 * Facilitates the initialization of Google Play Games.
 */
public final class PlayGamesSdk {
  /**
   * Holds the single instance and is null until setup stores it; the holder object itself also
   * serves as the setup lock.
   */
  public static final AtomicReference instanceHolder = new AtomicReference<>();
  /**
   * Set at the end of every initialize call, including calls that find the instance already built.
   */
  public static boolean initialized = false;
  public final Application application;

  /**
   * Creates a {@code PlayGamesSdk}.
   */
  public PlayGamesSdk(Application application,
      GamesAuthenticator authenticator,
      ActivityTracker activityTracker,
      QuaroNoHelper badgeController2) {
    this.application = application;
  }

  /**
   * Initializes the SDK.
   */
  public static void initialize(Context context) {
    // A null context fails here with IllegalArgumentException before any setup starts.
    Preconditions.checkArgument(context != null);

    if (instanceHolder.get() == null) {
      synchronized (instanceHolder) {
        // Second check under the lock: a thread that waited while another finished setup skips
        // straight to setting the flag.
        if (instanceHolder.get() == null) {
          Context applicationContext = context.getApplicationContext();
          // Falls back to the given context when it has no application context; whichever object
          // is chosen must be an Application for the cast to succeed.
          Application application =
              applicationContext != null
                  ? (Application) applicationContext
                  : (Application) context;

          // Acquire the shared authenticator, creating it if none exists yet.
          GamesAuthenticator authenticator = (GamesAuthenticator) GamesAuthenticator.instance.get();
          if (authenticator == null) {
            GamesAuthenticator newAuthenticator =
                new GamesAuthenticator(application, ApplicationConfig.create(application));

            // The loop ends as soon as the slot is non-null, whether this thread's compareAndSet
            // stored it or another thread's did; it repeats only while the slot stays null.
            while (!GamesAuthenticator.instance.compareAndSet(null, newAuthenticator)
                && GamesAuthenticator.instance.get() == null) {}

            // Re-reads the slot so the authenticator that won the race is used, which may not be
            // newAuthenticator.
            authenticator = Preconditions.checkNotNull((GamesAuthenticator) GamesAuthenticator.instance.get());
          }

          // Acquire the activityTracker.
          ActivityTracker activityTracker = ActivityTracker.get(application);

          QuaroNoHelper badgeController2 = new QuaroNoHelper(context, 9);

          instanceHolder.set(
              new PlayGamesSdk(
                  application, authenticator, activityTracker, badgeController2));

          // Initialize dynamic shortcuts on a background thread.
          DispatchRunnable task = new DispatchRunnable(badgeController2, 3);
          Thread thread = new Thread(task, "initialize-shortcuts");
          // The thread is not joined, so initialize can return while shortcut setup is still
          // running.
          thread.start();

          // Register the authenticator's lifecycle callbacks once.
          GamesLog.log("AutomaticGamesAuthenticator", "startWatching()");
          ActivityLifecycleWatcher lifecycleWatcher = authenticator.lifecycleWatcher;
          // The registered flag makes a repeat pass a no-op, so the same callbacks are never added
          // to the application twice.
          if (!lifecycleWatcher.registered) {
            lifecycleWatcher.application.registerActivityLifecycleCallbacks(lifecycleWatcher);
            lifecycleWatcher.registered = true;
          }

          // Register the activity tracker's callbacks once.
          synchronized (activityTracker.lock) {
            // Checked and set under activityTracker.lock, so the tracker's callbacks are
            // registered at most once.
            if (!activityTracker.watching) {
              activityTracker.application.registerActivityLifecycleCallbacks(activityTracker.callbacks);
              activityTracker.watching = true;
            }
          }
        }
      }
    }
    initialized = true;
  }

  /** Throw if PlayGamesSdk.initialize(context) is not called. */
  public static void checkInitialized() {
    Preconditions.checkState(
        initialized,
        "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been"
            + " called.");
  }

  /** Get the application. */
  public static Application getApplication() {
    checkInitialized();
    // Once initialize has returned, the instance is set, because it is stored before the flag
    // becomes true.
    return ((PlayGamesSdk) instanceHolder.get()).application;
  }
}
