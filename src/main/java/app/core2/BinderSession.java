package app.core2;

import android.os.IBinder;

import app.binder.GamesService;

/** A {@link GamesService} backed by the given binder. */
public final class BinderSession extends GamesService {
  /** Creates this object using a binder and data. */
  public BinderSession(IBinder binder, String token, int sessionId) {
    // Adds no behaviour; it forwards the binder, token and session id unchanged.
    super(binder, token, sessionId);
  }
}
