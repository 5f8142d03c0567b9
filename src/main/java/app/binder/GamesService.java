package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/** Base of the proxies to a remote service: keeps the remote binder, its descriptor and a flag. */
public class GamesService implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int flags;

    public GamesService(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
